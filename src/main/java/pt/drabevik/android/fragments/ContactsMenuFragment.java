/*
 * Shows a contact menu as a list in which contacts without a category appear directly and
 * categorized contacts are grouped under collapsible header rows. getContacts builds the row list
 * from the contacts held by Utils, filtered by the list name passed to newInstance. A click on a
 * header toggles which category is open and rebuilds the rows, while a click on a contact stores
 * its id on the activity intent and swaps in ContactsFragment. The open category, row list,
 * filter, context and adapter are static, so every instance and the shared adapter read the same
 * state. Horizontal flings and touches drive the sidebar of the myPlace layout.
 */
package pt.drabevik.android.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.models.Contact;
import pt.drabevik.android.utils.ImageResources;
import pt.drabevik.android.utils.Utils;

public class ContactsMenuFragment extends Fragment {
	View view;
	private static Context context;
	private static String openCategory;
	private static ArrayList<Contact> contacts;
	private static String contactList;
	private GestureDetector gdt;
	/**
	 * Fling limits in pixels and pixels per second: a fling counts only if it drifts at most 250
	 * vertically, travels over 120 horizontally and moves faster than 200.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static EfficientAdapter adapter;
	private View lastItem;
	private Drawable lastItemColor;
	private boolean dontAddToBackStack=false;

	/**
	 * The string travels in the arguments bundle and becomes the static contact-list filter in
	 * onCreate.
	 */
	public static ContactsMenuFragment newInstance(String s) {
		ContactsMenuFragment f = new ContactsMenuFragment();

		Bundle args = new Bundle();
		args.putString("contactList", s);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		gdt = new GestureDetector(context, new GestureListener());
		
		if (getArguments() != null) {
			if(getArguments().getString("contactList")!=null){
				setContactList(getArguments().getString("contactList"));
			}
		}

		// Each new fragment starts with every category collapsed, whatever was open before.
		setOpenCategory("");
		// The rows must exist before the adapter is asked for its count, since getCount reads the
		// static list directly.
		setContacts(getContacts(context, openCategory));
		// The adapter is static and may already back a list, so it is told that the rows were
		// replaced.
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getAdapter().notifyDataSetChanged();
			}
		});
		ImageButton contextButton = (ImageButton) getActivity().findViewById(
				R.id.context_button);
		if (contextButton != null)
			contextButton.setVisibility(View.INVISIBLE);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.contactsmenu, container, false);
		ImageButton contextButton = (ImageButton) getActivity().findViewById(
				R.id.context_button);
		contextButton.setVisibility(View.INVISIBLE);

		// Touches on empty space and on the list both feed the same detector, so swipes work
		// anywhere in the menu.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gdt.onTouchEvent(event);
			}
		});
		initListView(view);
		return view;
	}

	@Override
	public void onResume(){
		super.onResume();
		// Undoes the highlight applied on click, once the user comes back from the contact screen.
		if(lastItem!=null){
			lastItem.setBackgroundDrawable(lastItemColor);
		}
		ImageButton contextButton = (ImageButton) getActivity().findViewById(
				R.id.context_button);
		contextButton.setVisibility(View.INVISIBLE);
	}

	private void initListView(View view) {
		context = getActivity().getApplicationContext();
		ListView menuList = (ListView) view.findViewById(R.id.lvContacts);

		menuList.setVerticalScrollBarEnabled(true);
		menuList.setHorizontalScrollBarEnabled(false);
		// The divider runs from colour 0 at the edges to colour 2 in the middle, blending into the
		// list background.
		menuList.setBackgroundColor(Utils.getContactColors(context)[0]); 

		menuList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gdt.onTouchEvent(event);
			}
		});

		int[] colors = { Utils.getContactColors(context)[0], Utils.getContactColors(context)[2], Utils.getContactColors(context)[0] };
		menuList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		menuList.setDividerHeight(1);
		menuList.setAdapter(getAdapter());
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> myAdapter, View view,
					int myItemInt, long mylng) {
				// The row and its original background are saved before recolouring so onResume can
				// restore them.
				lastItem = view;
				lastItemColor = view.getBackground();
				view.setBackgroundColor(Utils.getMenuColors(context)[3]);
				Contact contact = contacts.get(myItemInt);
				// A null id marks a category header built by getContacts. Clicking the open header
				// closes it, and clicking any other header opens that one instead, so at most one
				// category is open.
				if (contact.id == null) {
					if (contact.tit.equals(openCategory)) {
						setOpenCategory("");
					} else {
						setOpenCategory(contact.tit);
					}
					setContacts(getContacts(context, openCategory));
					ContactsMenuFragment.this.getActivity().runOnUiThread(
							new Runnable() {
								@Override
								public void run() {
									getAdapter().notifyDataSetChanged();
								}
							});
				} else {
					// The chosen id is handed over through the activity intent rather than
					// fragment arguments, so ContactsFragment must read it from there.
					getActivity().getIntent().putExtra("id", contact.id);
					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();
					ContactsFragment f = new ContactsFragment();
					fragmentTransaction.replace(R.id.content, f, "fragmentTag");
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			}
		});
	}

	private static boolean isInContactList(Contact c) {
		Log.e("lol","isInContactList:"+Arrays.toString(c.lista)+"|getContactList:"+getContactList());
		// An empty lista means the contact belongs to every list. Otherwise the current
		// contactList must appear in it.
		return Arrays.asList(c.lista).size() == 0 ? true : Arrays.asList(c.lista).contains(
				getContactList());
	}

	/**
	 * Every contact is visited in the iteration order of the Utils map. A contact without a
	 * category is added if it passes the filter. A categorized one adds a header (null id, tit set
	 * to the category) the first time a passing member is seen, and the contact itself only when
	 * its category is open. Example: A with no category, then B and C in category X. With
	 * openCategory "" the result is A and header X. With "X" it is A, header X, B, C.
	 */
	public static ArrayList<Contact> getContacts(Context ctx,
			String openCategory) {
		// Contacts are loaded lazily on first use.
		if (Utils.getContacts() == null)
			Utils.loadContacts(ctx);
		ArrayList<String> addedCategories = new ArrayList<String>();
		ArrayList<Contact> result = new ArrayList<Contact>();
		for (Contact c : new ArrayList<Contact>(Utils.getContacts().values())) {
			if (c.categoria == null) {
				if (isInContactList(c))
					result.add(c);
			} else {
				// An empty openCategory never matches, so all categories stay collapsed.
				if (openCategory.length() != 0
						&& c.categoria.equals(openCategory)) {
					Log.e("lol","c:"+c.tit);
					if (!addedCategories.contains(c.categoria) && isInContactList(c)) {
						result.add(new Contact(null, c.categoria, null, null,
								null, null, null, null, null, null, null, null,
								null));
						addedCategories.add(c.categoria);
					}
					if (isInContactList(c))
						result.add(c);
				} else {
					if (!addedCategories.contains(c.categoria) && isInContactList(c)) {
						result.add(new Contact(null, c.categoria, null, null,
								null, null, null, null, null, null, null, null,
								null));
						addedCategories.add(c.categoria);
					}
				}
			}
		}
		return result;
	}
	/**
	 * Builds the collapsed list on first access and uses the static context, so onCreate must have
	 * run before this is called.
	 */
	public static ArrayList<Contact> getContacts() {
		if (contacts == null)
			setContacts(getContacts(context,""));
		return contacts;
	}
	
	/**
	 * One adapter is shared by all instances and is created with whatever context is current at
	 * the time.
	 */
	public static EfficientAdapter getAdapter(){
		if(adapter==null)
			adapter = new EfficientAdapter(context);
		return adapter;
	}

	public static String getContactList() {
		return contactList;
	}
	public static void setContactList(String c) {
		contactList = c;
	}

	public static String getOpenCategory() {
		return openCategory;
	}
	public static void setOpenCategory(String openCat) {
		openCategory = openCat;
	}

	/**
	 * A copy is stored, so later changes to the caller's collection do not reach the adapter.
	 */
	public static void setContacts(Collection<Contact> c) {
		contacts = new ArrayList<Contact>(c);		
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
    		// Any touch on the menu asks the sidebar to close. Returning false leaves the rest of
    		// the gesture unclaimed.
    		myPlace.getmLayout().closeSidebar();
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Mostly vertical movements are treated as scrolling, not swipes.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && !myPlace.getmLayout().isOpening()) {
					myPlace.getmLayout().closeSidebar();
					return true;
				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && !myPlace.getmLayout().isOpening()) {
					myPlace.getmLayout().closeSidebar();
					// The sidebar is closed and then reopened, and no swipe is acted on while it
					// is already opening.
					myPlace.getmLayout().openSidebar();
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

	}
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Typeface type = null;
		private Context ctx;

		public EfficientAdapter(Context context) {
			ctx = context;
			// Cache the LayoutInflater to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			type = Typeface.createFromAsset(context.getAssets(),
					"helvetica65med.ttf");
		}

		@Override
		public int getCount() {
			// Reads the static row list, so it reflects the last setContacts call.
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself is returned, not a Contact, so callers index contacts
			// themselves, as onItemClick does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every branch below sets all three texts and the icon to clear
			// values left from a previous row.
			ViewHolder holder;
			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls
			if (convertView == null) {
				// Inflate the layout and get the views
				convertView = mInflater
						.inflate(R.layout.contactsmenuitem, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.TextView01);
				holder.text2 = (TextView) convertView
						.findViewById(R.id.TextView02);
				holder.categoria = (TextView) convertView
						.findViewById(R.id.categoria);
				holder.contactsIcon = (ImageView) convertView
						.findViewById(R.id.contactsIcon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// colors
			convertView.setBackgroundColor(Utils.getContactColors(ctx)[1]);
			holder.categoria.setTextColor(Utils.getContactColors(ctx)[2]);
			holder.text.setTextColor(Utils.getContactColors(ctx)[2]);
			holder.text2.setTextColor(Utils.getContactColors(ctx)[2]);

			if (contacts.get(position).id == null) {
				holder.text.setText("");
				holder.text2.setText("");

				holder.categoria.setText(contacts.get(position).tit);
				holder.categoria.setTypeface(type);
				holder.categoria.setLineSpacing(1f, 1.2f);
				// A header shows the close icon when its category is open and the open icon
				// otherwise.
				if (contacts.get(position).tit.equals(openCategory)) {
					holder.contactsIcon.setImageDrawable(ImageResources
							.getImageResource(ctx, "menu_iconclose"));
				} else {
					holder.contactsIcon.setImageDrawable(ImageResources
							.getImageResource(ctx, "menu_iconopen"));
				}
			} else {
				holder.categoria.setText("");

				holder.text.setText(contacts.get(position).tit);
				holder.text2.setText(contacts.get(position).localidade);
				holder.text.setTypeface(type);
				holder.text.setLineSpacing(1f, 1.2f);
				holder.text2.setTypeface(type);
				holder.text2.setLineSpacing(1f, 1.2f);

				Drawable contactIcon = ImageResources.getImageResource(ctx,
						contacts.get(position).iconID);

				// A missing icon resource falls back to the generic contact icon.
				if (contactIcon != null) {
					holder.contactsIcon.setImageDrawable(contactIcon);
				} else {
					holder.contactsIcon.setImageDrawable(ImageResources
							.getImageResource(ctx, "contc_icon"));
				}
			}
			return convertView;
		}

		static class ViewHolder {
			TextView text;
			ImageView contactsIcon;
			TextView text2;
			TextView categoria;
		}
	}

	public boolean isDontAddToBackStack() {
		return dontAddToBackStack;
	}
	public void setDontAddToBackStack(boolean dontAddToBackStack) {
		this.dontAddToBackStack = dontAddToBackStack;
	}

}
