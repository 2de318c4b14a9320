package pt.drabevik.android;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pt.drabevik.android.models.SideMenuItem;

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
}
