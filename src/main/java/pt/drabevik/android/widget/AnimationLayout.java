/*
 * Finds its two child views by id after inflation, then slides the content's translationX between
 * 0 and the sidebar's width. The sidebar is shown before opening and hidden only after closing
 * ends. mOpened changes when a slide starts, so toggling mid-slide reverses toward the other
 * state. Listener callbacks fire when each slide ends, and touches on the shifted content while
 * open go to the listener first.
 */
package pt.drabevik.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import pt.drabevik.android.R;
import pt.drabevik.android.utils.Globals;

/**
 * Sliding side menu: the content slides right by the side menu's width to show the menu beneath
 * it, and back to hide it.
 */
public class AnimationLayout extends FrameLayout {

	public interface Listener {
		void onSidebarOpened();

		void onSidebarClosed();

		/**
		 * A touch on the content while the side menu is open; true consumes it.
		 */
		boolean onContentTouchedWhenOpening();
	}

	/**
	 * Both views are looked up in onFinishInflate, so the inflated layout must contain both ids or
	 * the open, close and touch code will dereference null.
	 */
	private View mSidebar;
	private View mContent;
	/**
	 * Set when a slide starts rather than when it ends, so isOpening and toggleSidebar always
	 * report the target state.
	 */
	private boolean mOpened = false;
	private Listener mListener;

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSidebar = findViewById(R.id.animation_layout_sidebar_left);
		mContent = findViewById(R.id.animation_layout_content);
		// Starts hidden, and stays hidden except while the content is shifted or sliding.
		mSidebar.setVisibility(View.INVISIBLE);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public boolean isOpening() {
		return mOpened;
	}

	public void toggleSidebar() {
		if (mOpened)
			closeSidebar();
		else
			openSidebar();
	}

	public void openSidebar() {
		mOpened = true;
		mSidebar.setVisibility(View.VISIBLE);
		// The width is read when the call is made, so the content moves only as far as the sidebar
		// measured at that moment.
		mContent.animate().translationX(mSidebar.getWidth()).setDuration(Globals.ANIMATION_TIME)
				.withEndAction(new Runnable() {
					public void run() {
						if (mListener != null)
							mListener.onSidebarOpened();
					}
				});
	}

	public void closeSidebar() {
		// Closing an already closed menu starts no slide and fires no callback.
		if (!mOpened)
			return;
		mOpened = false;
		mContent.animate().translationX(0).setDuration(Globals.ANIMATION_TIME)
				.withEndAction(new Runnable() {
					public void run() {
						mSidebar.setVisibility(View.INVISIBLE);
						if (mListener != null)
							mListener.onSidebarClosed();
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The content's x includes its translation. With a 240 px sidebar opened, a touch at x=300
		// is offered to the listener, while one at x=100 reaches the sidebar. If the listener
		// returns false, the event is dispatched normally.
		if (mOpened && mListener != null && ev.getX() >= mContent.getX()
				&& mListener.onContentTouchedWhenOpening())
			return true;
		return super.dispatchTouchEvent(ev);
	}
}
