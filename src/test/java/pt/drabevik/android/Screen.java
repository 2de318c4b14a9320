/*
 * Test helpers that read and operate the main screen: the side menu's entries, the fragment in the
 * content area and the page web view. chooseSideMenu finds a title in sideMenuTitles and taps its
 * row through tapRow. tapRow idles the device afterwards, so the chosen screen is in place before
 * the caller checks it.
 */
package pt.drabevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.models.SideMenuItem;
import pt.drabevik.android.utils.FragmentTransactionUtils;

/** Reads what the main screen shows. */
public final class Screen {

	public static ListView sideMenu(Activity main) {
		return main.findViewById(R.id.sidebar_list);
	}

	/** The side menu's rows below its search header. */
	public static List<String> sideMenuTitles(Activity main) {
		ListView list = sideMenu(main);
		List<String> titles = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			titles.add(((SideMenuItem) list.getAdapter().getItem(i)).title);
		return titles;
	}

	/** Taps the side menu's row with this title. */
	public static void chooseSideMenu(Activity main, String title) {
		ListView list = sideMenu(main);
		// Titles are counted below the header, so the header count is added back. A title not in
		// the menu gives indexOf -1 and so taps the position just before the first entry.
		int position = list.getHeaderViewsCount() + sideMenuTitles(main).indexOf(title);
		tapRow(list, position);
	}

	/** Taps a list's row as a person would: the row laid out, then its click. */
	public static void tapRow(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// A row scrolled out of view has no child view, so the adapter builds one to pass to the
		// click.
		if (row == null)
			row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		Device.idle();
	}

	/** The fragment that fills the main screen's content. */
	public static Fragment content() {
		return FragmentTransactionUtils.getFragmentManager().findFragmentByTag("fragmentTag");
	}

	public static String loadedPage() {
		return shadowOf(HomeFragment.getWebview()).getLastLoadedUrl();
	}

	public static WebViewClient pageLinks() {
		return shadowOf(HomeFragment.getWebview()).getWebViewClient();
	}
}
