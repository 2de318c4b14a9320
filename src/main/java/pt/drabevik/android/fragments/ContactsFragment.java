/*
 * Shows one contact's details, drops a marker at its coordinates on an embedded map, and offers a
 * popup menu to get a route to it, call it or email it. The contact id comes from the fragment
 * arguments, or from the host activity's intent extra "id" when the arguments lack it, and is
 * looked up through Utils.getContacts at each point of use. onCreateView inflates or reuses the
 * layout, colours it and builds the popup list; onResume obtains the map once, and map setup then
 * fills the text fields through initInfo. Each action rebuilds the menu, starts an intent,
 * dismisses the popup held by myPlace and clears the static lastItemID that the adapter uses for
 * highlighting. onPause records the id as the open contact in AppDataBase, onDestroyView clears
 * it, and the map view gets the fragment's lifecycle calls.
 */
package pt.drabevik.android.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.models.Contact;
import pt.drabevik.android.models.ContextMenuItem;
import pt.drabevik.android.models.localdata.AppDataBase;
import pt.drabevik.android.ui.DialogProvider;
import pt.drabevik.android.utils.ContextMenuUtils;
import pt.drabevik.android.utils.ImageResources;
import pt.drabevik.android.utils.Utils;

/**
 * mMapView must be set by onCreateView before onResume, onPause, onDestroy, onLowMemory or
 * onSaveInstanceState run, because each of them calls it directly.
 */
public class ContactsFragment extends Fragment {

	/**
	 * Application context set in onCreate; static so the static nested adapter can read it, and so
	 * it is shared by every instance, with the last onCreate setting it.
	 */
	private static Context context;
	
	//Look
	private Typeface type = null; // Control the style
	
	//Map
	private GoogleMap mMap;
	/**
	 * Gets the fragment's lifecycle calls in onResume, onPause, onDestroy, onLowMemory and
	 * onSaveInstanceState, which a MapView needs in order to draw.
	 */
	private MapView mMapView;
	/**
	 * Kept across onCreateView calls, so a fragment whose view is rebuilt reuses the inflated
	 * layout and its map instead of inflating again.
	 */
	private View myView;
	
	//Navigation
	private Button detalhes;
	/**
	 * Replaced by a new list on every buildContextMenu run and handed to ContextMenuUtils, which
	 * is where the adapter reads its rows from.
	 */
	private ArrayList<ContextMenuItem> contents_data = new ArrayList<ContextMenuItem>();
	
	//MyPlace Context Menu
	private static int lastItemID = 0; // for backgrounds toggle 
	private View contextMainView;
	private ListView contextMenu;
	/**
	 * Created lazily by getAdapter, so use the getter rather than the field.
	 */
	private EfficientAdapter adapter = null;
	
	/**
	 * Built again in onCreate and onResume; code outside the class reaches it through getGdt.
	 */
	private GestureDetector gdt;
	/**
	 * Fling thresholds in pixels (distances) and pixels per second (velocity), checked in
	 * GestureListener.onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	
	//The id could be null, in this case we get it by the intent
	public static ContactsFragment newInstance(String contactList) {
		ContactsFragment f = new ContactsFragment();
		
		Bundle args = new Bundle();
		args.putString("id", contactList);
		f.setArguments(args);
		
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context outlives the activity, which matters because the static field
		// keeps it after this fragment is gone.
		context = getActivity().getApplicationContext();
		setGdt(new GestureDetector(context, new GestureListener()));
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		// The first call inflates the layout and passes the saved state to MapView.onCreate, which
		// a MapView needs once before any other lifecycle call.
		if (myView == null) {
			myView = inflater.inflate(R.layout.contacts, container, false);
			mMapView = (MapView) myView.findViewById(R.id.mapContact);
			mMapView.onCreate(savedInstanceState);	
		}
		else if (myView.getParent() != null) {
			//detach the reused view from its old parent
			FrameLayout parentView = (FrameLayout) myView.getParent();
			parentView.removeView(myView);
			mMapView = (MapView) myView.findViewById(R.id.mapContact);
		}
	
		// The context button lives in the activity's layout, not in this fragment's, and is shown
		// each time this view is created.
		ImageButton cb = (ImageButton) getActivity().findViewById(R.id.context_button);
		cb.setVisibility(View.VISIBLE);
		
		//Style		
		type = Typeface.createFromAsset(
				getActivity().getApplicationContext().getAssets(),
				"helvetica65med.ttf");
		
		// Arguments take priority; the intent extra is used only when the arguments or their "id"
		// are null.
		String contactId;
		if(getArguments() != null && getArguments().getString("id") != null)
			contactId = getArguments().getString("id");
		else
			contactId = getActivity().getIntent().getStringExtra("id");			

		// The id must resolve to a contact, because the next lines read its fields without
		// checking.
		final Contact contact = Utils.getContacts(context).get(contactId);
		
		Button detalhes = (Button) myView.findViewById(R.id.detalhes);
		// An empty detalhes hides the button, but the click listener below is still attached.
		if(contact.detalhes.length() == 0) {
			detalhes.setVisibility(View.GONE);
		}
		// At click time the contact is resolved again, its detalhes value is stored as
		// "searchHref" on the activity intent, and a HomeFragment replaces the content; adding to
		// the back stack lets Back return here.
		detalhes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String contactId;
				if(getArguments() != null && getArguments().getString("id") != null)
					contactId = getArguments().getString("id");
				else
					contactId = getActivity().getIntent().getStringExtra("id");
				
				final Contact contact = Utils.getContacts(context).get(contactId);
				getActivity().getIntent().putExtra("searchHref", contact.detalhes);
				
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				HomeFragment homeF = new HomeFragment();
				fragmentTransaction.replace(R.id.content, homeF, "fragmentTag");

				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();		
			}
			
		});
		
		// Colors
		LinearLayout contLayout = (LinearLayout) myView
				.findViewById(R.id.contLayoutParent);
		contLayout.setBackgroundColor(Utils.getTabColors(
				getActivity().getApplicationContext())[3]);

		LinearLayout titleBar = (LinearLayout) myView
				.findViewById(R.id.titlebar);
		titleBar.setBackgroundColor(Utils.getContactColors(
				getActivity().getApplicationContext())[2]);

		LinearLayout dataContainer = (LinearLayout) myView.findViewById(R.id.dataContainer);
		dataContainer.setBackgroundColor(Utils.getContactColors(context)[0]);
		
		// Context Menu
		contextMainView=inflater.inflate(R.layout.contextmenu, container, false);
		contextMainView.setClickable(true);
		contextMenu = (ListView)contextMainView.findViewById(R.id.context_list);
		contextMenu.setBackgroundColor(Utils.getMenuColors(context)[1]);
		contextMenu.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.getMenuGradient(context)));
		
		contextMenu.setDividerHeight(1);
		contextMenu.setClickable(true);		
				
		// onCreateView runs on the main thread, so runOnUiThread runs this at once; the getAdapter
		// call creates the adapter if it does not exist yet.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getAdapter().notifyDataSetChanged();
			}
		});
		
		contextMenu.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.getMenuGradient(context)));
		contextMenu.setDividerHeight(1);
		contextMenu.setAdapter(getAdapter());	
		// The tapped row's id is the hashCode of its title, as set in getView, so comparing it to
		// each menu string's hashCode picks the action; for example, a row titled with the
		// contact_call string matches the second branch and calls setCall. The row is highlighted
		// first.
		contextMenu.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				lastItemID = v.getId();				
				String contactId;
				if(getArguments() != null && getArguments().getString("id") != null)
					contactId = getArguments().getString("id");
				else
					contactId = getActivity().getIntent().getStringExtra("id");
				Contact contact = Utils.getContacts(context).get(contactId);
				v.setBackgroundColor(Utils.getMenuColors(context)[3]);	
				
				if(lastItemID == context.getString(R.string.contact_view_route).hashCode()){									
					setRoute(contact);					
				}else if(lastItemID == context.getString(R.string.contact_call).hashCode()){					
					setCall(contact);										
				}else if(lastItemID == context.getString(R.string.contact_send_email).hashCode()){
					setEmail(contact);					
				}				
			}
		});

		// buildContextMenu fills the popup's list asynchronously through runOnUiThread, after the
		// popup has been created.
		myPlace.setPw(new PopupWindow(contextMainView));
		buildContextMenu("");
		
		return myView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view resumes before map setup, and the gesture detector is rebuilt for this
		// resume.
		mMapView.onResume();
		setGdt(new GestureDetector(context, new GestureListener()));
		setUpMapIfNeeded(mMapView);		
	}
	
	/**
	 * Because of the null check on mMap, the marker and the text fields are set up only once per
	 * fragment instance; if getMap returns null, nothing is set up and the next onResume tries
	 * again.
	 */
	private void setUpMapIfNeeded(View myView) {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			mMap = ((MapView) myView.findViewById(R.id.mapContact)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}
		}
	}

	private void setUpMap() {
		String id;
		if(getArguments() != null && getArguments().getString("id") != null)
			id = getArguments().getString("id");
		else
			id = getActivity().getIntent().getStringExtra("id");		
		
		// The lookup uses the getContacts overload that takes no context, unlike the other lookups
		// in this class.
		Contact contact = Utils.getContacts().get(id);

		// The maps library must be initialized before BitmapDescriptorFactory is used; a missing
		// Play Services install is only printed, and execution goes on.
		try {
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		Drawable d = ImageResources.getImageResource(getActivity().getApplicationContext(), "locPin_icon");
		// The pin resource must be a BitmapDrawable, or this cast throws ClassCastException.
		Bitmap bitmap=((BitmapDrawable)d).getBitmap();
		BitmapDescriptor bitmapDescriptor=BitmapDescriptorFactory.fromBitmap(bitmap);

		// geopoint[0] is used as latitude and geopoint[1] as longitude, both for the marker and
		// for the camera below.
		mMap.addMarker(new MarkerOptions()
			.position(new LatLng(contact.geopoint[0], contact.geopoint[1]))
			.icon(bitmapDescriptor));
		
		CameraPosition cameraPosition = new CameraPosition.Builder()
			.target(new LatLng(contact.geopoint[0], contact.geopoint[1])).zoom(13F).build();
		// Animates over 750 ms to zoom level 13 with no completion callback.
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 750, null);
		
		// The text fields are filled only here, so they stay unset until a map has been obtained.
		initInfo(id);
	}
	
	private void initInfo(String id) {
		String titSuffix = ": ";
		int titColor = Utils.getContactColors(getActivity())[0];
		int subtitColor = Utils.getContactColors(getActivity())[2];
		int txtColor= Utils.getContactColors(getActivity())[2];

		String titMor = Utils.getContactTitles(getActivity())[0];
		String titCont = Utils.getContactTitles(getActivity())[1];
		String titTelef = Utils.getContactTitles(getActivity())[2];
		String titEmail = Utils.getContactTitles(getActivity())[3];
		String titFax = Utils.getContactTitles(getActivity())[4];

		final Contact contact = Utils.getContacts(context).get(id);

		if (contact == null) {
			Log.e("MyPlace", "Contact Not Found! ID:" + id);
		}
		
		LinearLayout contactDetails = (LinearLayout)myView.findViewById(R.id.contactDetails);
		TextView tvTit = (TextView) myView
				.findViewById(R.id.tvTit);
		tvTit.setText(contact.tit);
		TextView tvTit1 = (TextView) myView
				.findViewById(R.id.tvTit1);
		tvTit1.setText(titMor);

		TextView tvMorada = (TextView) myView.findViewById(R.id.tvMorada);
		// An empty address or postal code hides its view, while the locality is always set.
		if (contact.morada.length() > 0) {
			tvMorada.setVisibility(View.VISIBLE);
			tvMorada.setText(contact.morada);
		}
		else
			tvMorada.setVisibility(View.GONE);

		TextView tvCodPost = (TextView) myView.findViewById(R.id.tvCodPost);
		if (contact.codPostal.length() > 0) {
			tvCodPost.setVisibility(View.VISIBLE);			
			tvCodPost.setText(contact.codPostal);
		}
		else
			tvCodPost.setVisibility(View.GONE);
			
		TextView tvLoc = (TextView) myView.findViewById(R.id.tvLoc);
		tvLoc.setText(contact.localidade);

		tvTit.setTextColor(titColor);
		tvTit.setTypeface(type);
		tvTit.setLineSpacing(1f, 1.2f);

		tvTit1.setTextColor(subtitColor);
		tvTit1.setTypeface(type);
		tvTit1.setLineSpacing(1f, 1.2f);

		tvLoc.setTextColor(txtColor);
		tvLoc.setTypeface(type);
		tvLoc.setLineSpacing(1f, 1.2f);

		tvMorada.setTextColor(txtColor);
		tvMorada.setTypeface(type);
		tvMorada.setLineSpacing(1f, 1.2f);

		tvCodPost.setTextColor(txtColor);
		tvCodPost.setTypeface(type);
		tvCodPost.setLineSpacing(1f, 1.2f);

		// Tapping the address block starts a route, the same as the menu's route item.
		myView.findViewById(R.id.contacts1layout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						setRoute(contact);
					}
				});

		// Becomes true if any of phone, email or fax is non-empty, and only then is the contacts
		// heading set.
		Boolean hasContacts = false;

		// A null or empty phone number removes its row from contactDetails instead of hiding it;
		// email and fax follow the same rule.
		if (contact.tel != null && !contact.tel.equals("")) {
			hasContacts = true;			
			
			TextView tvTitTelef = (TextView) myView.findViewById(R.id.tvTitTelef);
			TextView tvTelef = (TextView) myView.findViewById(R.id.tvTelef);

			tvTitTelef.setTextColor(txtColor);
			tvTitTelef.setTypeface(type);
			tvTitTelef.setLineSpacing(1f, 1.2f);
			
			tvTelef.setTextColor(txtColor);
			// The phone number uses the default bold typeface, unlike every other field here.
			tvTelef.setTypeface(Typeface.DEFAULT_BOLD);
			tvTelef.setLineSpacing(1f, 1.2f);
			
			tvTitTelef.setText(titTelef + titSuffix);
			tvTelef.setText(contact.tel);

			myView.findViewById(R.id.contacts2layout).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							setCall(contact);
						}
					});
		}else{	
			contactDetails.removeView(myView.findViewById(R.id.contacts2layout));
		}

		if (contact.email != null&& !contact.email.equals("")) {
			hasContacts = true;
			TextView tvTitEmail = (TextView) myView.findViewById(R.id.tvTitEmail);
			TextView tvEmail = (TextView) myView.findViewById(R.id.tvEmail);

			tvTitEmail.setTextColor(txtColor);
			tvTitEmail.setTypeface(type);
			tvTitEmail.setLineSpacing(1f, 1.2f);
			
			tvEmail.setTextColor(txtColor);
			tvEmail.setTypeface(type);
			tvEmail.setLineSpacing(1f, 1.2f);
			
			tvTitEmail.setText(titEmail + titSuffix);		
			// The underline spans the whole address, from 0 to its length.
			SpannableString content = new SpannableString(contact.email);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			tvEmail.setText(content);

			myView.findViewById(R.id.contacts3layout).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							setEmail(contact);
						}
					});					
		}else{
			contactDetails.removeView(myView.findViewById(R.id.contacts3layout));
			
		}

		// Unlike the phone and email rows, the fax row gets no click listener.
		if (contact.fax != null && !contact.fax.equals("")) {
			hasContacts = true;
			TextView tvTitFax = (TextView) myView.findViewById(R.id.tvTitFax);
			TextView tvFax = (TextView) myView.findViewById(R.id.tvFax);

			
			tvTitFax.setTextColor(txtColor);
			tvTitFax.setTypeface(type);
			tvTitFax.setLineSpacing(1f, 1.2f);
			
			tvFax.setTextColor(txtColor);
			tvFax.setTypeface(type);
			tvFax.setLineSpacing(1f, 1.2f);
			
			tvTitFax.setText(titFax + titSuffix);
			tvFax.setText(contact.fax);
		}else{	
			contactDetails.removeView(myView.findViewById(R.id.contacts4layout));
		}

		if (hasContacts) {
			TextView tvTit2 = (TextView) myView.findViewById(R.id.tvTit2);
			tvTit2.setText(titCont);
			tvTit2.setTextColor(subtitColor);
			tvTit2.setTypeface(type);
			tvTit2.setLineSpacing(1f, 1.2f);
		}

	}

	
	/**
	 * Sends ACTION_SEND with type message/rfc822 through a chooser; EXTRA_EMAIL takes a String
	 * array, so the single address is wrapped in one.
	 */
	private void setEmail(final Contact contact) {
		buildContextMenu("");
		String email = contact.email;
		Intent i = new Intent(Intent.ACTION_SEND);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		startActivity(Intent.createChooser(i, "Select email application.."));
		// The popup is dismissed and lastItemID cleared, so no row stays highlighted the next time
		// the list draws.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				myPlace.getPw().dismiss();
			}
		});
		lastItemID = 0;
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in. The intent is started from the
	 * application context, which requires FLAG_ACTIVITY_NEW_TASK.
	 */
	private void setCall(final Contact contact) {
		buildContextMenu("");
		Intent i = new Intent(Intent.ACTION_DIAL);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String tel = contact.tel;
		// Spaces are stripped, so "21 123 45 67" becomes "tel:211234567".
		i.setData(Uri.parse("tel:" + tel.replaceAll(" ", "")));
		context.startActivity(i);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				myPlace.getPw().dismiss();
			}
		});
		lastItemID = 0;
	}
	
	/**
	 * Targets one explicit navigation activity with a geo: URI. If that activity is missing,
	 * startActivity throws, and the catch hands the coordinates to DialogProvider.invokeTMNDrive
	 * instead.
	 */
	private void setRoute(final Contact contact) {
		buildContextMenu("");
		try {
			Intent pji = new Intent();

			pji.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        pji.setAction("android.intent.action.VIEW");
	        pji.setComponent(new ComponentName(
	        		"com.ndrive.androidtmndrive",
	        		"com.ndrive.androidtmndrive.MainActivity"));
	        // For geopoint {38.7, -9.1} the data is "geo:38.7,-9.1".
	        pji.setData(Uri.parse("geo:"+  contact.geopoint[0] + "," + contact.geopoint[1]));
	        
	        context.startActivity(pji);
			
		} catch (Exception ex) {
			// navigation app not available
			DialogProvider.invokeTMNDrive(getActivity(), context, contact.geopoint[0], contact.geopoint[1]);
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				myPlace.getPw().dismiss();
			}
		});
		lastItemID = 0;
	}	
	
	/**
	 * Runs on the main thread. Route is always the first item; call and email are added only when
	 * tel and email are non-empty, so a contact with a phone but no email gets two rows, route
	 * then call. The list goes to ContextMenuUtils and the adapter is refreshed.
	 */
	private void buildContextMenu(final String url) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				contents_data = new ArrayList<ContextMenuItem>();
				String id;
				if(getArguments() != null && getArguments().getString("id") != null)
					id = getArguments().getString("id");
				else
					id = getActivity().getIntent().getStringExtra("id");		
				
				Contact contact = Utils.getContacts(context).get(id);
				
				contents_data.add(new ContextMenuItem(context.getString(R.string.contact_view_route)));
						
				if (contact.tel != null && contact.tel.length() > 0) {
					contents_data.add(new ContextMenuItem(context.getString(R.string.contact_call)));
				}
				
				if (contact.email != null && contact.email.length() > 0) {
					contents_data.add(new ContextMenuItem(context.getString(R.string.contact_send_email)));
				}
									
				ContextMenuUtils.setContextMenu_data(contents_data);
				getAdapter().notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Lazy creation, so the first caller builds the adapter with the static context.
	 */
	public EfficientAdapter getAdapter() {
		if (adapter == null)
			adapter = new EfficientAdapter(context);

		return adapter;
	}

	/**
	 * Reads its rows from ContextMenuUtils, not from a field of its own, so it always shows the
	 * list most recently set there.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Typeface type = null; // Control the style

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			type = Typeface.createFromAsset(context.getAssets(),"helvetica65med.ttf");
		}

		public int getCount() {
			return ContextMenuUtils.getContextMenu_data(context).size();
		}

		/**
		 * Returns the position itself; the title is fetched again in getView.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView and keeps its child views in a ViewHolder tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contextmenuitem, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.txtTitle);
				holder.image = (ImageView) convertView.findViewById(R.id.imgIcon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String title = ContextMenuUtils.getContextMenu_data(context).get(position).getTitle();

			// Setting the id to the title's hashCode lets the item click handler and the highlight
			// check identify the row without knowing its position.
			convertView.setId(title.hashCode());
			if(lastItemID == title.hashCode()) convertView.setBackgroundColor(Utils.getMenuColors(context)[3]);
			else convertView.setBackgroundColor(Utils.getMenuColors(context)[1]);

			// The icon is chosen by comparing the title with the three menu strings.
			if (title.equals(context.getResources().getString(R.string.contact_call))) {
				holder.image.setImageDrawable(ImageResources.getImageResource(context, "ligar_icon"));
			}
			else if (title.equals(context.getResources().getString(R.string.contact_view_route))) {
				holder.image.setImageDrawable(ImageResources.getImageResource(context, "iten_icon"));
			}
			else if (title.equals(context.getResources().getString(R.string.contact_send_email))) {
				holder.image.setImageDrawable(ImageResources.getImageResource(context, "email_icon"));
			}
			
			holder.text.setText(title);
			holder.text.setTextColor(Utils.getContactColors(context)[2]);
			holder.text.setTypeface(type);
			holder.text.setLineSpacing(1f, 1.2f);

			return convertView;
		}

		static class ViewHolder {
			TextView text;
			ImageView image;
		}
	}
	
	/**
	 * The map view is paused before super. The resolved id is written back into the intent's "id"
	 * extra, so the intent fallback still finds it later, and it is then stored as the open
	 * contact with the tag "contact".
	 */
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
		
		String id;
		if(getArguments() != null && getArguments().getString("id") != null)
			id = getArguments().getString("id");
		else
			id = getActivity().getIntent().getStringExtra("id");		
		
		getActivity().getIntent().putExtra("id", id);
		AppDataBase.setOpenContact(context, getActivity().getIntent().getStringExtra("id"), "contact");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the open-contact record that onPause set.
		AppDataBase.removeOpenContact(context);
	}
	
	@Override
	public void onDestroy() {
		// The map view is destroyed before super, mirroring onPause.
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view save its own state into the same bundle that is later passed to
		// MapView.onCreate.
		mMapView.onSaveInstanceState(outState);
	}
	
	/**
	 * The product is rounded, so at density 1.5, 10 dp gives 15 px.
	 */
	public int dpToPx(int dp) {
	    float density = context.getResources().getDisplayMetrics().density;		
	    int pixels = Math.round(density * dp);		
	    return pixels;
	}
	
	//Gesture
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            myPlace.getmLayout().closeSidebar();
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            try {
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                
                if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    if(myPlace.getmLayout().isOpening()) return false;
                    myPlace.getmLayout().closeSidebar();
                    myPlace.getmLayout().openSidebar();
                    
                    return true;
                }
            } catch (Exception e) {
                // nothing
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            // Scrolls are never consumed.
            return false;
        }
    }

	/**
	 * Returns the detector from the most recent onCreate or onResume.
	 */
	public GestureDetector getGdt() {
		return gdt;
	}

	public void setGdt(GestureDetector gdt) {
		this.gdt = gdt;
	}
	
}
