/*
 * Hosts the app's main screen: a sliding sidebar menu with a search field in its header, a top
 * popup menu, and a fragment area driven by a shared FragmentTransactionUtils. onCreate picks the
 * layout, loads the colour scheme, wires the views and sidebar, and creates the
 * FragmentTransactionUtils last; onResume, onKeyDown and the click handlers all depend on that
 * instance. Menu choices and searches turn into strings passed to FragmentTransactionUtils.place.
 * Most state is static so other classes can reach the layout, popup, context and flags through
 * static accessors, and it always reflects the most recently created instance.
 */
package pt.drabevik.android.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pt.drabevik.android.R;
import pt.drabevik.android.adapters.SideMenuAdapter;
import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.models.SideMenuItem;
import pt.drabevik.android.models.localdata.AppDataBase;
import pt.drabevik.android.ui.Coaching;
import pt.drabevik.android.ui.DialogProvider;
import pt.drabevik.android.utils.CachingUtils;
import pt.drabevik.android.utils.Connectivity;
import pt.drabevik.android.utils.FragmentTransactionUtils;
import pt.drabevik.android.utils.ImageResources;
import pt.drabevik.android.utils.Utils;
import pt.drabevik.android.widget.AnimationLayout;

public class myPlace extends FragmentActivity implements AnimationLayout.Listener {

    private static Context context;
    private static Activity activity;
    private static EditText editText;
    private Typeface type = null;
    private ListView sidebarList;
    private ImageButton contentButton;
    private static ImageButton contextButton;
    private static AnimationLayout mLayout;
    /**
     * Id of the highlighted sidebar row. The click handler uses it both as a view id inside the
     * list and as an index into the menu array, so each row view must carry its array index as its
     * id. It starts at 0, the first menu item.
     */
    private static int lastItemID = 0;
    private int defaultItemColor;
    private int lastItemColor;
    private int defaultTextColor;
    private int lastTextColor;
    /**
     * Set from outside through setPw; onClickContentButton and onClickContextButton dereference
     * it, so setPw must run before either button is used.
     */
    private static PopupWindow pw;
    public static boolean shownEventForm = false;
    /**
     * When true, onResume skips its fallback to the contents fragment.
     */
    private static boolean resumingFragment = false;
    private static ImageView headerBackground;
    private static ImageView logoTopo;
    private static FragmentTransactionUtils fragmentTransactionUtils;
    /**
     * One-shot flag: the next hideKeyboard call leaves the keyboard alone and then clears the
     * flag.
     */
    private static boolean dontHideKeyboard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in statics so the static helpers below, such as hideKeyboard and setPw, can reach
        // them without an instance.
        context = getApplicationContext();
        activity = this;

        FrameLayout overlayFramelayout = new FrameLayout(getApplicationContext());

        boolean firstRun = Utils.isFirstRun(context);

        // On first run the screen is a bare FrameLayout that the coaching overlay fills; otherwise
        // the normal main layout is used.
        if (firstRun) {

            setContentView(overlayFramelayout);
            Coaching.ContentCoaching(getApplicationContext(), overlayFramelayout, getLayoutInflater());
        } else {

            setContentView(R.layout.main);
        }

        type = Typeface.createFromAsset(context.getAssets(), "helvetica65med.ttf");

        setShownEventForm(false);

        // A null colour array means menu data is not loaded yet. The reads below index this array,
        // so it must be non-null after these loads.
        if (Utils.getTabColors(context) == null) {
            Utils.loadContacts(this);
            Utils.loadMenuAndTabItems(context);
        }

        // main colours for the whole app
        defaultItemColor = Utils.getTabColors(context)[1];
        // Index meanings as read here: 0 is normal text, 1 is normal row background, 2 is selected
        // text, 3 is selected row background.
        lastItemColor = Utils.getTabColors(context)[3];
        defaultTextColor = Utils.getTabColors(context)[0];
        lastTextColor = Utils.getTabColors(context)[2];

        setmLayout((AnimationLayout) findViewById(R.id.animation_layout));
        // Registering this activity lets the layout call onContentTouchedWhenOpening, which closes
        // the sidebar.
        getmLayout().setListener(this);

        headerBackground = (ImageView) findViewById(R.id.headerBackground);
        headerBackground.setBackgroundColor(Color.TRANSPARENT);

        contentButton = (ImageButton) findViewById(R.id.content_button);
        contentButton.setBackgroundColor(Color.TRANSPARENT);
        contextButton = (ImageButton) findViewById(R.id.context_button);
        contextButton.setBackgroundColor(Color.TRANSPARENT);
        logoTopo = (ImageView) findViewById(R.id.logoTopo);
        logoTopo.setBackgroundColor(Color.TRANSPARENT);

        headerBackground.setImageDrawable(ImageResources.getImageResource(context, "head_img"));
        logoTopo.setImageDrawable(ImageResources.getImageResource(context, "logo_img"));
        contentButton.setImageDrawable(ImageResources.getImageResource(context, "sidemenu_icon"));
        contextButton.setImageDrawable(ImageResources.getImageResource(context, "topmenu_icon"));

        // Built once and captured as final, so the adapter and the click handler share the same
        // array.
        final SideMenuItem sidemenu_data[] = buildSideMenu();

        sidebarList = (ListView) findViewById(R.id.sidebar_list);

        sidebarList.setBackgroundColor(defaultItemColor);

        sidebarList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, Utils.getMenuGradient(context)));

        sidebarList.setDividerHeight(1);
        sidebarList.setClickable(true);
        sidebarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemClicked, final int position, long id) {
                // pos is the adapter id for the clicked row, and it also serves as the index into
                // sidemenu_data.
                Long pos = parent.getItemIdAtPosition(position);
                // The search header has id -1 and no menu item: it only closes the sidebar.
                if (pos < 0) {
                    getmLayout().closeSidebar();
                    return;
                }
                SideMenuItem previousMenuItem = sidemenu_data[lastItemID];
                SideMenuItem menuItem = sidemenu_data[pos.intValue()];
                String menuTitle = menuItem.title;

                myPlace.hideKeyboard(myPlace.context);

                // Offline, a click on the location entry leaves the highlight where it was; every
                // other entry is always highlighted. The previous row gets its default colours and
                // normal icon back, and the clicked row gets the selected colours and icon_sel.
                if (Connectivity.isConnected(context) || !menuTitle.equals(getString(R.string.menu_location))) {
                    sidebarList.findViewById(lastItemID).setBackgroundColor(defaultItemColor);

                    TextView text = (TextView) sidebarList.findViewById(lastItemID).findViewById(R.id.txtTitle);
                    ImageView icon = (ImageView) sidebarList.findViewById(lastItemID).findViewById(R.id.imgIcon);

                    icon.setImageDrawable(previousMenuItem.icon);
                    text.setTextColor(defaultTextColor);

                    lastItemID = itemClicked.getId();
                    TextView text1 = (TextView) sidebarList.findViewById(lastItemID).findViewById(R.id.txtTitle);

                    text1.setTextColor(lastTextColor);

                    ImageView icon1 = (ImageView) sidebarList.findViewById(lastItemID).findViewById(R.id.imgIcon);
                    icon1.setImageDrawable(menuItem.icon_sel);

                    itemClicked.setBackgroundColor(lastItemColor);

                }
                // Called whether or not the highlight changed, so place itself decides what to do
                // with the location entry when offline.
                getFragmentTransactionUtils().place(menuTitle);
                // close sidebar
                getmLayout().closeSidebar();
            }
        });

        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        View header = getLayoutInflater().inflate(R.layout.sidemenuheader, null);
        header.setBackgroundColor(defaultItemColor);
        sidebarList.addHeaderView(header);

        editText = (EditText) header.findViewById(R.id.searchField);
        editText.setTypeface(type);
        // Any non-empty edit starts a search at once, so the first typed character triggers it.
        // Resetting the text to "" fires this watcher again with length 0, and the length check
        // turns that call into a no-op.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // When search data is not parsed yet, the input is dropped and a toast
                    // explains that search is unavailable.
                    if (CachingUtils.isSearchParsed()) {

                        // Clearing focus below can lead to hideKeyboard; the flag makes that one
                        // call skip hiding.
                        myPlace.setDontHideKeyboard(true);

                        // The "search::" prefix tells place that the rest of the string is a
                        // search query, not a menu title.
                        getFragmentTransactionUtils().place("search::" + s.toString());
                        // clear text from edittext
                        editText.setText("", TextView.BufferType.EDITABLE);
                        editText.clearFocus();

                        getmLayout().closeSidebar();
                    } else {
                        editText.setText("", TextView.BufferType.EDITABLE);
                        editText.clearFocus();
                        Toast toast = Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.search_unavailable_message),
                                Toast.LENGTH_LONG);
                        toast.show();
                        getmLayout().closeSidebar();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Focus changes, clicks and touches on the content area each hide the keyboard. The touch
        // listener returns false so the touch still reaches the views underneath.
        findViewById(android.R.id.content).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                myPlace.hideKeyboard(myPlace.context);
            }
        });
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPlace.hideKeyboard(myPlace.context);
            }
        });
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myPlace.hideKeyboard(myPlace.context);
                return false;
            }
        });

        final SideMenuAdapter adapter = new SideMenuAdapter(this,
                R.layout.sidemenuitem, sidemenu_data);
        sidebarList.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // Created last, but before any click or onResume can run, since all of those come after
        // onCreate returns.
        setFragmentTransactionUtils(getSupportFragmentManager(), getActivity(), getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the contents screen when no fragment resume is pending, the first field of
        // the open contact is empty, and the home fragment is not showing.
        if (!isResumingFragment() && AppDataBase.getOpenContact(context).get(0).length() == 0 && !getFragmentTransactionUtils().getHomeFragment().isVisible()) {
            Log.w("onResume", "Contact info not found and HomeFragment not visible, starting HomeFragment!");
            getFragmentTransactionUtils().place(getString(R.string.menu_contents));
        }
    }

    /**
     * Picks one of three menu shapes. With contacts grouped into two lists, the result is
     * contents, location, list one, list two, then QR code: five items, with the lists in key-set
     * iteration order. With contacts but no lists, it is a fixed four items with a single contacts
     * entry. With no contacts, only contents and QR code remain.
     */
    private SideMenuItem[] buildSideMenu() {
        SideMenuItem[] result;

        if (Utils.getContacts(context).size() > 0) {

            if (Utils.getContactLists().size() > 0) {
                List<SideMenuItem> resultList = new ArrayList<>();

                resultList.add(new SideMenuItem(context, SideMenuItem.getConteudos()));
                resultList.add(new SideMenuItem(context, SideMenuItem.getLocation()));

                for (String contactListElement : Utils.getContactLists().keySet()) {
                    resultList.add(new SideMenuItem(context, contactListElement));
                }
                resultList.add(new SideMenuItem(context, SideMenuItem.getQrcode()));
                result = resultList.toArray(new SideMenuItem[resultList.size()]);

            } else {
                result = new SideMenuItem[]{
                        new SideMenuItem(context, SideMenuItem.getConteudos()),
                        new SideMenuItem(context, SideMenuItem.getLocation()),
                        new SideMenuItem(context, SideMenuItem.getContacts()),
                        new SideMenuItem(context, SideMenuItem.getQrcode())};
            }
        } else {
            result = new SideMenuItem[]{
                    new SideMenuItem(context, SideMenuItem.getConteudos()),
                    new SideMenuItem(context, SideMenuItem.getQrcode())};
        }

        return result;
    }

    public void onClickContextButton(View v) {
        int xPadding = 5;
        int yPadding = 64;

        // Anchors the popup to the view of the fragment tagged "fragmentTag", at the top-right
        // corner. The offsets of 5 and 64 dp are converted to pixels for the current screen
        // density.
        getPw().showAtLocation(getFragmentTransactionUtils().getFragmentManager().findFragmentByTag("fragmentTag").getView(), Gravity.RIGHT | Gravity.TOP, Utils.dpToPx(context, xPadding), Utils.dpToPx(context, yPadding));
    }

    /**
     * Uses the search field's window token, so it works only after onCreate has set editText. The
     * skip flag is cleared on every call, so a skip lasts for one call only.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (mgr != null && !isDontHideKeyboard()) {
            mgr.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        setDontHideKeyboard(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false so the platform handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first moves back in the home web view's history. After a load error it jumps
            // two entries at once when that is possible; otherwise it moves back one.
            if (getFragmentTransactionUtils().getHomeFragment().isVisible() && HomeFragment.getWebview().canGoBack()) {
                if (HomeFragment.isLoadError()
                        && HomeFragment.getWebview().canGoBackOrForward(-2)) {
                    HomeFragment.getWebview().goBackOrForward(-2);
                } else {
                    HomeFragment.getWebview().goBack();
                }
            } else {
                // Without web history to use, back pops the fragment back stack while more than
                // one entry remains. On the last entry it shows the leave dialog instead of
                // closing the activity.
                if (getFragmentTransactionUtils().getFragmentManager().getBackStackEntryCount() > 1) {
                    // returning to the previous fragment
                    getFragmentTransactionUtils().getFragmentManager().popBackStack();
                } else {
                    DialogProvider.onLeaveDialog(this, context);
                }
            }
            // Returning true consumes the back key, so the activity never finishes directly from
            // this key.
            return true;
        }

        return true;
    }

    public static FragmentTransactionUtils getFragmentTransactionUtils() {
        return fragmentTransactionUtils;
    }

    /**
     * Replaces the shared instance each time it is called, so callers always see the one made by
     * the latest onCreate.
     */
    public static void setFragmentTransactionUtils(
            FragmentManager fragmentManager, Activity activity, Context context) {
        myPlace.fragmentTransactionUtils = new FragmentTransactionUtils(fragmentManager, activity, context);
    }

    @Override
    public boolean onContentTouchedWhenOpening() {
        getmLayout().closeSidebar();
        // Returning true marks the touch as handled once the sidebar starts closing.
        return true;
    }

    public void onClickContentButton(View v) {
        // Dismissing the popup first keeps it from staying over the sidebar as it slides.
        getPw().dismiss();
        getmLayout().toggleSidebar();
    }

    /**
     * Configures the popup to size to its content and to take focus and outside touches. The
     * background drawable is set so that outside touches dismiss the popup. It reads the static
     * context, so it must run after onCreate.
     */
    public static void setPw(PopupWindow pw) {
        myPlace.pw = pw;
        myPlace.pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        myPlace.pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        myPlace.pw.setFocusable(true);
        myPlace.pw.setTouchable(true);
        myPlace.pw.setOutsideTouchable(true);
        // A BitmapDrawable built with no bitmap, used only so the popup has a background.
        myPlace.pw.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        myPlace.pw.setAnimationStyle(R.style.AnimationPopup);
    }

    @Override
    public void onSidebarOpened() {
    }

    @Override
    public void onSidebarClosed() {
    }

    public static Activity getActivity() {
        return activity;
    }

    public static PopupWindow getPw() {
        return pw;
    }

    public static boolean getShownEventForm() {
        return shownEventForm;
    }

    public static void setShownEventForm(boolean shownEventForm) {
        myPlace.shownEventForm = shownEventForm;
    }

    /**
     * Lets other classes find which sidebar row is highlighted, using the same id-as-index meaning
     * as the click handler.
     */
    public static int getLastItemID() {
        return lastItemID;
    }

    /**
     * Static entry point so fragments can open or close the sidebar without a reference to the
     * activity.
     */
    public static void toggleSidebar() {
        getmLayout().toggleSidebar();
    }

    public static AnimationLayout getmLayout() {
        return mLayout;
    }

    public static void setmLayout(AnimationLayout mLayout) {
        myPlace.mLayout = mLayout;
    }

    public static ImageButton getContextButton() {
        return contextButton;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * An instance method that reads the static flag, so its value is the same across all
     * instances.
     */
    public boolean isResumingFragment() {
        return resumingFragment;
    }

    public static void setResumingFragment(boolean resumingFragment) {
        myPlace.resumingFragment = resumingFragment;
    }

    public static boolean isDontHideKeyboard() {
        return dontHideKeyboard;
    }

    public static void setDontHideKeyboard(boolean dontHideKeyboard) {
        myPlace.dontHideKeyboard = dontHideKeyboard;
    }

}
