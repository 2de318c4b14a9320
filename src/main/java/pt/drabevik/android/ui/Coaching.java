/*
 * Shows a three-step tutorial overlay on top of the main layout inside a given FrameLayout. Both
 * layouts are inflated and added to the frame. Each press of the next button advances one step,
 * and the visibility of the two overlay buttons serves as the step state.
 */
package pt.drabevik.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import pt.drabevik.android.R;
import pt.drabevik.android.utils.ImageResources;

public class Coaching {
	
	public static void ContentCoaching(final Context context, final FrameLayout overlayFramelayout, LayoutInflater layoutInflater){
		
		// Both layouts are added to overlayFramelayout, so the findViewById calls below search the
		// views of both.
		final View view = layoutInflater.inflate(R.layout.main, overlayFramelayout, false);
		overlayFramelayout.addView(view);
		final View overlay_view = layoutInflater.inflate(R.layout.overlay, overlayFramelayout, false);
		overlayFramelayout.addView(overlay_view);
		final ImageView overlayImage = (ImageView)overlayFramelayout.findViewById(R.id.overlayImage);
		final ImageButton overlay_contentButton = (ImageButton)overlayFramelayout.findViewById(R.id.overlay_content_button);
		final ImageButton overlay_contextButton = (ImageButton)overlayFramelayout.findViewById(R.id.overlay_context_button);
		final Button next_button = (Button)overlayFramelayout.findViewById(R.id.nextbutton);
		
		overlayImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mainmenu_pt));
		overlay_contentButton.setImageDrawable(ImageResources.getImageResource(context, "sidemenu_icon"));
	 	overlay_contextButton.setImageDrawable(ImageResources.getImageResource(context, "topmenu_icon"));
	 	overlay_contextButton.setVisibility(View.INVISIBLE);
			
		next_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Step one: the content button shows, so swap the image and hide that button. Step
				// two: both buttons are hidden, so reveal the context button and relabel next as
				// "Ok". Step three: the context button shows, so remove only the overlay and leave
				// the main layout in place.
				if(overlay_contentButton.isShown()){
					overlayImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mainmenu2_pt));
					overlay_contentButton.setVisibility(View.INVISIBLE);
				}
				else if(!overlay_contextButton.isShown()){
					overlayImage.setImageDrawable(context.getResources().getDrawable(R.drawable.mainmenu3_pt));
					overlay_contextButton.setVisibility(View.VISIBLE);
					next_button.setText("Ok");
				}
				else if(overlay_contextButton.isShown()){
					overlayFramelayout.removeView(overlay_view);
				}
				
				
			}
		});
		
	}

}
