/*
 * Builds the flat list of rows behind the sidebar menu, expanding and collapsing the menu tree
 * from CachingUtils as pages are opened. The ids of expanded parents live in HomeFragment's
 * openFathers list, which these methods read and edit; initContextMenu resets it to just the home
 * id. buildContextMenu records the opened page in openedID. Then, on the UI thread, it collapses
 * other open top-level parents, inserts children with addChildren, publishes the rows and
 * refreshes the adapter.
 */
package pt.drabevik.android.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.models.ContextMenuItem;
import pt.drabevik.android.models.MenuItem;

public class ContextMenuUtils {

	/**
	 * Id of the page last opened: its tab id for internal pages, its full href for external ones.
	 */
	private static String openedID = new String();
	private static ArrayList<ContextMenuItem> contents_data = new ArrayList<ContextMenuItem>();

	public static ArrayList<ContextMenuItem> getContents_data() {
		return contents_data;
	}

	public static boolean exists(ArrayList<ContextMenuItem> contents_data, String id){
		
		for(ContextMenuItem cmt:contents_data){
			if(cmt.getId().equals(id)) return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the list size when the id is absent, for example 3 for three rows. removeChildren
	 * calls exists first, since remove(size) would throw.
	 */
	public static int findIndex(ArrayList<ContextMenuItem> contents_data, String id){
		
		int index = 0;
		
		for(ContextMenuItem cmt:contents_data){
			if(cmt.getId().equals(id)) return index;
			index++;
		}
		
		return index;
	}
	
	public static boolean menuContainsItemId(ArrayList<MenuItem> contents_data, String id){
		for(MenuItem cmt:contents_data){
			if(cmt.getId().equals(id)) return true;
		}
		return false;
	}
	
	public static boolean containsItemId(ArrayList<ContextMenuItem> contents_data, String id){
		for(ContextMenuItem cmt:contents_data){
			if(cmt.getId().equals(id)) return true;
		}
		return false;
	}

	
	/**
	 * Checks only the given level, not deeper descendants; a null list gives false.
	 */
	public static boolean isFather(ArrayList<MenuItem> art_childs, String id) {
		if (art_childs!=null){
			for(MenuItem art : art_childs){
				if(art.getId().equals(id)){
					return true;
				}		
			}
		}
		
		return false;
	}
	
	/**
	 * Every row starts at level 0, and home goes first with hasChilds false. Top-level items with
	 * an event form are left out, and a non-null but empty child list still counts as having
	 * children.
	 */
	public static ArrayList<ContextMenuItem> initContextMenu(Context context) {
		// restart openFathers
		HomeFragment.getOpenFathers().clear();
		HomeFragment.getOpenFathers().add(CachingUtils.getHomepageItem(context).getId());

		ArrayList<ContextMenuItem> ret = new ArrayList<ContextMenuItem>();
		ArrayList<MenuItem> items = CachingUtils.getMenuItems(context);

		// add home first
		ret.add(new ContextMenuItem(CachingUtils.getHomepageItem(context).getId(), CachingUtils.getHomepageItem(context).getTitle(),
				CachingUtils.getHomepageItem(context).getHref(), false, 0, CachingUtils.getHomepageItem(context).getExternal()));

		// build the rest
		for (final MenuItem item : items) {
			if(item.getEventForm() == null){
				boolean hasChilds = (item.getChilds() != null);
				ContextMenuItem cmi = new ContextMenuItem(item.getId(), item.getTitle(), item.getHref(), hasChilds, 0, item.getExternal());
				ret.add(cmi);
			}
		}
		return ret;
	}

	public static void buildContextMenu(FragmentActivity activity, String href, Boolean isExternal, final Context context) {
		if(!isExternal){
			String openedIDaux = PathUtils.getTabId(href);
			if (openedIDaux.equals(CachingUtils.getHomepageItem(activity).getId())) {
				//check if the first parent according to the init method is the same
				contents_data = initContextMenu(context);
			}
			
			
			openedID = PathUtils.getTabId(href);
		}else{
			if (href.equals(CachingUtils.getHomepageItem(activity).getHref())) {
				//check if the first parent according to the init method is the same
				contents_data = initContextMenu(context);
			}
			
			
			openedID = href;
		}
		
		HomeFragment.setViewContent(href, isExternal, activity);
		
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Index 0 holds the home row, so the first top-level item's row is at 1.
				int pos = 1;
				ArrayList<MenuItem> items = CachingUtils.getMenuItems(context);

				for (final MenuItem item : items) {
					// Collapsing happens only when the opened page is itself a top-level item. The
					// parent first in openFathers is then closed unless it is the opened page.
					if (isFather(items, openedID)) {
						// if father is open and the clicked item is the fisrt
						// in the openFathers list, close it
						if (HomeFragment.getOpenFathers().contains(item.getId()) && HomeFragment.getOpenFathers().get(0).equals(item.getId()) && !HomeFragment.getOpenFathers().get(0).equals(openedID)) {
							contents_data = removeChildren(contents_data, item.getChilds(), 0);

							HomeFragment.getOpenFathers().remove(item.getId());
							if (HomeFragment.getOpenFathers().size() == 0) {
								// The home id goes back in so that openFathers is not left empty
								// after a collapse.
								HomeFragment.getOpenFathers().add(CachingUtils.getHomepageItem(context).getId());
							}
						}
					}
				}
				
				ContextMenuUtils.setContextMenu_data(contents_data);

				for (final MenuItem item : items) {
					if (item.getId().equals(openedID) || HomeFragment.getOpenFathers().contains(item.getId())) {
						
						if (HomeFragment.getOpenFathers().contains(CachingUtils.getHomepageItem(context).getId())) {
							// Drops the home placeholder once a real parent is being expanded.
							HomeFragment.getOpenFathers().remove(CachingUtils.getHomepageItem(context).getId());
						}
						
						if (item.getChilds() != null) {
							contents_data = ContextMenuUtils.addChildren(pos, openedID, item.getId(), contents_data, item.getChilds(), 1, context);
						}
					}
					pos++;
				}

				ContextMenuUtils.setContextMenu_data(contents_data);

				HomeFragment.getAdapter(context).notifyDataSetChanged();
				
			}
		});
	}

	/**
	 * If openedID is already open, the click collapses: when it is first in openFathers the whole
	 * menu is rebuilt, otherwise its children's children are removed. Otherwise each child row is
	 * inserted right after its parent. With the parent at pos 3, the first child goes to index 4,
	 * because pos is incremented before the insert.
	 */
	public static ArrayList<ContextMenuItem> addChildren(int pos, String openedID, String fatherId, ArrayList<ContextMenuItem> contents_data,
			ArrayList<MenuItem> childList, int level, Context context) {
		if (HomeFragment.getOpenFathers().contains(openedID)) {
			// if the clicked item is the first in the list => reset/initialize
			// list
			if (HomeFragment.getOpenFathers().indexOf(openedID) == 0) {
				
				
				contents_data = ContextMenuUtils.initContextMenu(context);
			} else {
				// remove every list item below the opened item
				HomeFragment.getOpenFathers().remove(openedID);
				for (MenuItem i : childList) {
					// removeChildren edits the list in place, so its result need not be kept here.
					ContextMenuUtils.removeChildren(contents_data, i.getChilds(), level);
				}
			}
		} else {
			for (MenuItem i : childList) {
				pos++;

				if(i.getEventForm() == null){
					if (!HomeFragment.getOpenFathers().contains(fatherId)) {
						HomeFragment.getOpenFathers().add(fatherId);
					}
	
					if (!ContextMenuUtils.containsItemId(contents_data, i.getId())) {
						contents_data.add(pos, new ContextMenuItem(i.getId(), i.getTitle(), i.getHref(), (i.getChilds() != null), level, i.getExternal()));
					}
	
					// ADD CHILDS AND TEST IT RECURSIVELY
					if (i.getId().equals(openedID) && i.getChilds() != null) {
						// When the opened page is this child, recurses one level deeper and
						// inserts the grandchildren after its row.
						contents_data = addChildren(pos, openedID, i.getId(), contents_data, i.getChilds(), level + 1, context);
						continue;
					} else {
						// level is not open on position 0
						if((HomeFragment.getOpenFathers().size() > level) && 
						   !HomeFragment.getOpenFathers().get(level).equals(openedID) && 
						   (HomeFragment.getOpenFathers().contains(openedID) || !isFather(i.getChilds(), openedID)) && 
						   HomeFragment.getOpenFathers().contains(i.getId())) {
	
							// Applies when openFathers holds a different parent at this depth and
							// this child is open. That entry is then dropped and the child's rows
							// are removed.
							HomeFragment.getOpenFathers().remove(HomeFragment.getOpenFathers().get(level));
	
							if (i.getChilds() != null) {
								contents_data = removeChildren(contents_data, i.getChilds(), level);
							}
						}
					}
				}
			}
		}
		return contents_data;
	}

	/**
	 * Removes the rows of each shown child and of that child's own children, two levels deep, and
	 * drops their ids from openFathers. A null list leaves the rows unchanged.
	 */
	public static ArrayList<ContextMenuItem> removeChildren(ArrayList<ContextMenuItem> contents_data, ArrayList<MenuItem> childs, int level) {

		if (childs != null) {
			for (MenuItem child : childs) {
				if (ContextMenuUtils.exists(contents_data, child.getId())) {

					if (child.getChilds() != null) {
						for (MenuItem child_child : child.getChilds()) {
							if (ContextMenuUtils.exists(contents_data, child_child.getId())) {
								contents_data.remove(ContextMenuUtils.findIndex(contents_data, child_child.getId()));
								HomeFragment.getOpenFathers().remove(child_child.getId());
							}
						}
					}
					contents_data.remove(ContextMenuUtils.findIndex(contents_data, child.getId()));
					HomeFragment.getOpenFathers().remove(child.getId());
				}
			}
			return contents_data;
		}
		return contents_data;
	}

	public static ArrayList<ContextMenuItem> getContextMenu_data(Context context) {
		// Created lazily so that callers never get null before the first setContextMenu_data.
		if(contextMenu_data == null){
			contextMenu_data = new ArrayList<ContextMenuItem>();
		}

		return contextMenu_data;
	}

	public static void setContextMenu_data(ArrayList<ContextMenuItem> contentsData) {
		// Stores the caller's list itself, so later in-place edits to contents_data show through
		// until the list is replaced.
		contextMenu_data = contentsData;
	}
	
	//Sidebar Variables
	private static ArrayList<ContextMenuItem> contextMenu_data;
}
