/*
 * Hosts a WebView home screen and a popup context-menu list, both driven through static state so
 * other classes can load pages and redraw the menu without holding the fragment. onCreate records
 * the activity and the application context and builds the gesture detector. onCreateView
 * configures the WebView, builds the menu list and its PopupWindow, and hands that window to
 * myPlace. onResume then calls loadHomeScreen to pick the page to load, and setViewContent is the
 * static entry point that chooses between a cached local file and the live URL. Touches on the
 * WebView go to GestureListener, which closes menus, retries failed loads and opens the sidebar on
 * a rightward fling.
 */
package pt.drabevik.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.QrCodeActivity;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.models.Article;
import pt.drabevik.android.models.ContextMenuItem;
import pt.drabevik.android.ui.DialogProvider;
import pt.drabevik.android.utils.CachingUtils;
import pt.drabevik.android.utils.Connectivity;
import pt.drabevik.android.utils.ContextMenuUtils;
import pt.drabevik.android.utils.DatabaseHandler;
import pt.drabevik.android.utils.ImageResources;
import pt.drabevik.android.utils.PathUtils;
import pt.drabevik.android.utils.Utils;

public class HomeFragment extends Fragment {


    /**
     * Static so that setViewContent and EfficientAdapter, which have no fragment instance, can
     * read it; it holds the application context and is refreshed in onCreate and onResume.
     */
    private static Context context;
    /**
     * Reassigned on every onCreate and onResume, so it points at the activity that last created or
     * resumed this fragment.
     */
    public static FragmentActivity activity;
    /**
     * Static so setViewContent can load pages into it; it is assigned only in onCreateView, so
     * setViewContent needs that to have run first.
     */
    private static WebView webview;
    private ListView contextMenu;
    private View view, mainView;
    private MenuInflater menuInflater;
    /**
     * The one shared adapter, created lazily by getAdapter; being static, it outlives re-creation
     * of the fragment.
     */
    private static EfficientAdapter adapter;
    /**
     * Ids of menu items whose children are currently expanded; getView shows the close icon for
     * these and the open icon for other items that have children.
     */
    private static ArrayList<String> openFathers = new ArrayList<String>();

    private GestureDetector gdt;
    /**
     * These thresholds are used by onFling. A fling counts as a rightward swipe when it travels
     * more than 60 px horizontally, drifts no more than 250 px vertically and moves faster than
     * 100 px per second horizontally.
     */
    private static final int SWIPE_MIN_DISTANCE = 60;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    /**
     * Read by GestureListener.onDown to decide whether a tap reloads the current URL; changed only
     * through setLoadError.
     */
    private static boolean loadError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPlace.setResumingFragment(false);
        this.setHasOptionsMenu(true);
        activity = this.getActivity();
        context = activity.getApplicationContext();
        // The detector is fed by the WebView's touch listener set in onCreateView, so it must
        // exist before that; onCreate always runs before onCreateView.
        gdt = new GestureDetector(context, new GestureListener());
    }
    @Override
    public void onResume() {
        super.onResume();
        activity = this.getActivity();
        context = getActivity().getApplicationContext();
        // Runs on every resume, but loadHomeScreen loads a page only when one of its cases
        // applies, so a WebView that already has a URL and menu contents keeps its current page.
        loadHomeScreen(context);
        // MyMapFragment hides this button in its own onResume, so it is shown again here.
        getActivity().findViewById(R.id.context_button).setVisibility(View.VISIBLE);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	

        view = inflater.inflate(R.layout.home, container, false);
        this.getActivity().getWindow().setWindowAnimations(0);	
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This local variable shadows the field view: it is the activity's context button, while
        // this.view below is the inflated home layout.
        ImageButton view = (ImageButton)getActivity().findViewById(R.id.context_button);
        view.setVisibility(View.VISIBLE);
        webview = (WebView)this.view.findViewById(R.id.webview);
        webview.setWebViewClient(new MyWebViewClient(this));

        //configure WebView Settings
        webview.setWebChromeClient(new WebChromeClient() {
          @Override
          public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The user answers for each origin, and the answer is not kept.
            DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                // Only the positive button grants location access; the negative button, or any
                // other which value, denies it.
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
              }
            };
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.location_prompt, origin))
                .setPositiveButton(R.string.generic_yes, answer).setNegativeButton(R.string.generic_no, answer).show();
          }
        });
        
        // Activates the JavaScript Geolocation API
        webview.getSettings().setGeolocationDatabasePath(context.getString(R.string.local_files_path).replace(context.getString(R.string.package_name), context.getPackageName()));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setAllowFileAccess(true);

        // LOAD_NO_CACHE together with clearCache below keeps the WebView from reusing its HTTP
        // cache; offline content comes instead from the local file paths chosen in setViewContent.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        //hide the scrollbars
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.clearCache(true);
        // Drops back-navigation entries left from an earlier view of this fragment.
        webview.clearHistory();
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets a true from onDown consume the touch, so
                // during a load error the tap triggers only the reload and does not reach the
                // page.
                return gdt.onTouchEvent(event);
            }
        });

        // The menu layout is inflated here but is shown through the PopupWindow kept by myPlace,
        // not added to this fragment's view.
        mainView= inflater.inflate(R.layout.contextmenu, container, false);
        mainView.setClickable(true);
        contextMenu = (ListView)mainView.findViewById(R.id.context_list); 
        // Index 1 of getMenuColors is the background colour, also used for every row in
        // EfficientAdapter; index 0 is the text colour.
        contextMenu.setBackgroundColor(Utils.getMenuColors(context)[1]);
        contextMenu.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, Utils.getMenuGradient(context)));
        contextMenu.setDividerHeight(1);
        contextMenu.setClickable(true);
        // onCreateView already runs on the UI thread, so runOnUiThread executes this at once,
        // before the adapter is attached below.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAdapter(getActivity().getApplicationContext()).notifyDataSetChanged();
            }
         });
        contextMenu.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, Utils.getMenuGradient(context)));
        contextMenu.setDividerHeight(1);
        contextMenu.setAdapter(getAdapter(getActivity().getApplicationContext()));
        contextMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View itemClicked, int position,  long id) {
                // position indexes the same list that EfficientAdapter.getCount and getView read,
                // so the clicked row and the data item match while that list is unchanged.
                ContextMenuItem child = ContextMenuUtils.getContextMenu_data(context).get(position);
                // An item with a non-empty URL opens that page and dismisses the popup; an item
                // without one is passed to buildContextMenu by its id, and the popup stays open.
                if(child.getUrl().length()>0 ){
                    ContextMenuUtils.buildContextMenu(getActivity(), child.getUrl(), child.getExternal(), context);
                	myPlace.getPw().dismiss();
                }
                else{
                    ContextMenuUtils.buildContextMenu(getActivity(), child.getId(),child.getExternal(),context);
                }
          }
        });
        // myPlace keeps the popup so that GestureListener.onDown and the item click handler can
        // dismiss it.
        myPlace.setPw(new PopupWindow(mainView));

		return this.view;
	}

	/**
	 * Loads one page source, chosen by priority: the asset error page when Utils.error is set,
	 * then a searchHref extra, then a pending QrCodeActivity.URL, then the homepage when the
	 * WebView has no URL or the contents list is empty; otherwise nothing is loaded. The search
	 * extra and the QR URL are cleared once used, so later resumes do not load them again.
	 */
	private void loadHomeScreen(Context context){

        Bundle extras = getActivity().getIntent().getExtras();
        int contentDataSize = ContextMenuUtils.getContents_data().size();
        // Read before any branch runs; null means the WebView has loaded nothing since it was
        // created.
        String webViewUrl= getWebview().getUrl();

    	if(Utils.error){
			Log.d("Home", "Loading error page");
        	ContextMenuUtils.buildContextMenu(this.getActivity(), "file:///android_asset/"+getString(R.string.html_home_page), false, context);
    	}
        else if (extras != null && extras.getString("searchHref") != null) {

            String searchHref = extras.getString("searchHref");
            getActivity().getIntent().removeExtra("searchHref");
			Log.d("Home", "Loading search result page");
            // The external flag comes from the homepage item, not from the search result.
            ContextMenuUtils.buildContextMenu(this.getActivity(), searchHref , CachingUtils.getHomepageItem(context).getExternal(), context);
        } else if (QrCodeActivity.URL != null){

            boolean linkFound = false;

			Log.d("Home", "Loading QRCode URL");
            Collection<Article> articleList = DatabaseHandler.getArticleList(context).values();
            Iterator<Article> iterator = articleList.iterator();
            while (iterator.hasNext()) {
                Article article = iterator.next();
                // The QR URL is accepted only when its tab id from PathUtils.getTabId equals a
                // stored article id. For example, with articles a and b, a URL whose tab id is b
                // is loaded, while one whose tab id is c falls through to the error toast.
                if (article.getId().equals(PathUtils.getTabId(QrCodeActivity.URL))) {
                    ContextMenuUtils.buildContextMenu(this.getActivity(), QrCodeActivity.URL, false, context);
                    QrCodeActivity.URL = null;
                    linkFound = true;
                    break;
                }
            }
            if (!linkFound) {
                DialogProvider.anouncementToast(activity, context, context.getResources().getString(R.string.qr_code_reading_error));
                // The URL is cleared even when no article matches, and the homepage loads instead,
                // so a bad code does not fail again on every resume.
                QrCodeActivity.URL = null;
                ContextMenuUtils.buildContextMenu(this.getActivity(), CachingUtils.getHomepageItem(context).getHref(), CachingUtils.getHomepageItem(context).getExternal(), context);
            }

        } else if (webViewUrl == null || contentDataSize == 0 ){
			Log.d("Home", "Loading Homepage");
            ContextMenuUtils.buildContextMenu(this.getActivity(), CachingUtils.getHomepageItem(context).getHref(), CachingUtils.getHomepageItem(context).getExternal(), context);
        }
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Kept because onPrepareOptionsMenu rebuilds the menu before each display and needs an
		// inflater then.
		menuInflater=inflater;
	}
	
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice, since this runs before every display
        // of the menu.
        menu.clear();
        menuInflater.inflate(R.menu.menu, menu);
        menu.findItem(R.id.refresh).setIcon(R.drawable.refresh);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.refresh:{
            // The update check and download run off the UI thread in doInBackground; the toast is
            // posted back with runOnUiThread because it must be shown on the UI thread.
            class UpdateTask extends AsyncTask<Void, Void, Void>{
                @Override
                protected Void doInBackground(Void... params) {
                    if(Utils.newContentAvailable(context))
                    	Utils.updateContents(context, getActivity());
                    else{
                    	activity.runOnUiThread(new Runnable() {
                    		  public void run() {
                    			  DialogProvider.anouncementToast(activity, context,context.getResources().getString(R.string.content_no_update_needed));
                    		  }
                    		});

                    }
                	return null;
                }
            };
            // A new task object is made for each tap because an AsyncTask can execute only once.
            new UpdateTask().execute();
            // true marks the refresh item as handled; any other item id returns false, so the
            // activity or other fragments may handle it.
            result = true;	
			break;
		}
		default:
			result = false;
		}
		return result;
	}
	
	
	/**
	 * Loads url into the shared WebView and picks the source. Once CachingUtils reports caching
	 * done, external URLs load live and all others load from the local file path PathUtils
	 * derives. Before that, the URL always loads live, and when the device is connected and the
	 * link is not external, Utils.updateContents also runs on a new background thread. Invalid
	 * URLs are ignored without any message.
	 */
	public static void setViewContent(final String url, final Boolean external, final Activity activity){

        // A URL is rejected when it is null, empty, contains the text null or has no slash; for
        // example "page/null" is skipped, and so is "home".
        boolean validUrl = !(url==null || url.length()==0 || url.contains("null") || !url.contains("/"));

        if ( validUrl){
            if (CachingUtils.isCachingDone()){

            	if (CachingUtils.isExternal(url)){
                    Log.i("MyPlace", "load(web):" + url);
            		webview.loadUrl(url);	
            	}
            	else{
            		String path = PathUtils.getLocalAspxFilePath(url, context);
            		Log.i("MyPlace", "load(cached):" + path);
            		webview.loadUrl(path);
            	}
            }
            else {
                Log.i("MyPlace", "load(web):" + url);
                webview.loadUrl(url);
                if(Connectivity.isConnected(context) && !external){
                    //download and cache all in a thread in background if it is connected and the link is not external
                    new Thread(new Runnable() {
                        public void run(){

                        Utils.updateContents(context, activity);
                        }
                    }).start();
                }
            }
        }
	}

	/**
	 * The context argument matters only on the first call; later calls return the existing adapter
	 * whatever context is passed.
	 */
	public static EfficientAdapter getAdapter(Context context) {
	    if (adapter == null) {
	        adapter = new EfficientAdapter(context);
	    }
	    return adapter;
	}

	/**
	 * Rows are read from ContextMenuUtils.getContextMenu_data on every call, so the adapter keeps
	 * no list of its own and notifyDataSetChanged is enough to show a changed menu.
	 */
	public static class EfficientAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
	    private Typeface type=null;
	    /**
	     * This initialiser reads the static HomeFragment.context, so onCreate must have set it
	     * before the adapter is built.
	     */
	    int defaultItemColor=Utils.getMenuColors(context)[1];
	    private Context ctx;
	
	    public EfficientAdapter(Context context) {
            ctx=context;
	        mInflater = LayoutInflater.from(context);
	        // The typeface is loaded once per adapter, so getView does not read the font asset for
	        // every row.
	        type = Typeface.createFromAsset(context.getAssets(), "helvetica65med.ttf");
	        
	    }
	
	    public int getCount() {
	        return ContextMenuUtils.getContextMenu_data(context).size();
	    }
	
	    /**
	     * Returns the position, not the menu item; callers fetch the item from ContextMenuUtils by
	     * position, as the click handler does.
	     */
	    public Object getItem(int position) {
	        return position;
	    }
	
	    public long getItemId(int position) {
	        return position;
	    }
	
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
            String title, id;
            int nestedLevel;
            boolean hasChildren;
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.contextmenuitem, null);
	            // Creates a ViewHolder and store references to the two children views
	            // we want to bind data to.
	            holder = new ViewHolder();
	            holder.text = (TextView) convertView.findViewById(R.id.txtTitle);
	            holder.image = (ImageView) convertView.findViewById(R.id.imgIcon);
	
	            convertView.setTag(holder);
	        } else {
	            // Get the ViewHolder back to get fast access to the Views
	            holder = (ViewHolder) convertView.getTag();
	        }
            ContextMenuItem child = ContextMenuUtils.getContextMenu_data(context).get(position);
            title=child.getTitle();
            id=child.getId();
            nestedLevel = child.getNestedLevel();
            hasChildren = child.hasChildren();
            // The row's view id is the hash of its title, so two rows with equal titles get the
            // same id.
            convertView.setId(title.hashCode());
            // Reset of spaces between children.
            // the different menu levels (nested levels) will have different spacing.
            // Level 0 has no left spacing
            if(nestedLevel>0)
                convertView.setPadding(Utils.dpToPx(ctx,nestedLevel*10), Utils.dpToPx(ctx,12), 0, Utils.dpToPx(ctx,12));
            else
                convertView.setPadding(0, Utils.dpToPx(ctx,12), 0, Utils.dpToPx(ctx,12));

            //Sets the background
            convertView.setBackgroundColor(defaultItemColor);
            // Icons are chosen in priority order: the homepage item gets the home icon, an
            // expanded item in openFathers gets the close icon, and any other item with children
            // gets the open icon. All other rows hide the icon with INVISIBLE, which keeps its
            // space in the layout.
            if(id.equals(CachingUtils.getHomepageItem(context).getId())){
            	holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageDrawable(ImageResources.getImageResource(context, "home_icon"));
            }
            else if (hasChildren && !getOpenFathers().contains(id)){
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageDrawable(ImageResources.getImageResource(context, "menu_iconopen"));
            }
            else if (getOpenFathers().contains(id)){
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageDrawable(ImageResources.getImageResource(context, "menu_iconclose"));
            }
            else if (hasChildren){
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageDrawable(ImageResources.getImageResource(context, "menu_iconopen"));
            }  else {
                holder.image.setVisibility(View.INVISIBLE);
            }
	
	        holder.text.setText(title);
            holder.text.setTextColor(Utils.getMenuColors(context)[0]);
            holder.text.setTypeface(type);
	        // Adds 1.3 px of extra line spacing and keeps the spacing multiplier at 1.
	        holder.text.setLineSpacing(1.3f, 1f);
	
	        return convertView;
	    }
	
	    static class ViewHolder {
	        TextView text;
	        ImageView image;
	    }
	}
	
	/**
	 * Reports whether at least one activity can handle intent when matched with
	 * MATCH_DEFAULT_ONLY.
	 */
	boolean isCallable(Intent intent) {
	    List<ResolveInfo> list =
	        context.getPackageManager().queryIntentActivities(
	                        intent,
	                        PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}
	
	
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Every touch-down first closes the sidebar and the popup menu, then gives focus back
            // to the WebView.
            myPlace.getmLayout().closeSidebar();

            if(myPlace.getPw().isShowing())
                myPlace.getPw().dismiss();
            if(!webview.isFocused())
                webview.requestFocus();
            
            // After a failed load, a tap reloads the current URL and returns true, so the
            // WebView's touch listener consumes the touch.
            if(HomeFragment.isLoadError()){
            	webview.loadUrl(webview.getUrl());
            	return true;
            }
            else
            	return false;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {

                // ignore moves that drift too far vertically
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                
                // left to right swipe
                if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
                	// The sidebar is opened only when it is not already opening; closeSidebar runs
                	// before openSidebar.
                	if(!myPlace.getmLayout().isOpening())
                	{
                        myPlace.getmLayout().closeSidebar();
                        myPlace.getmLayout().openSidebar();
                        result = true; 
                	}
                }
            } catch (Exception e) {
            }
            return result;
        }
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Returning false leaves scrolling to the WebView.
			return false;
		}
      
    }

	public static boolean isLoadError() {
		return loadError;
	}

	public static void setLoadError(boolean loadError) {
		HomeFragment.loadError = loadError;
	}

    /**
     * Returns the shared list itself, so a caller's changes decide which icons getView draws on
     * the next refresh.
     */
    public static ArrayList<String> getOpenFathers() {
        return openFathers;
    }

    public static void setOpenFathers(ArrayList<String> openFathers) {
        HomeFragment.openFathers = openFathers;
    }

	public static WebView getWebview() {
		return webview;
	}
}
