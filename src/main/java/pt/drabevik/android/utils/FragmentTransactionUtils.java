/*
 * Routes a menu selection string to a screen. It posts a runnable to the main thread that compares
 * the string with menu resource labels, then either replaces the R.id.content container with a
 * fragment or starts the QR code activity. Every branch first clears the open contact through
 * AppDataBase. The constructor stores the fragment manager and the contacts fragment in static
 * fields, so the static getters return whatever the most recently built instance set. Home, map
 * and search fragments are created once per instance and reused on every navigation.
 */
package pt.drabevik.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.QrCodeActivity;
import pt.drabevik.android.fragments.ContactsFragment;
import pt.drabevik.android.fragments.ContactsMenuFragment;
import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.fragments.MyMapFragment;
import pt.drabevik.android.fragments.SearchMenuFragment;
import pt.drabevik.android.models.Contact;
import pt.drabevik.android.models.localdata.AppDataBase;

public class FragmentTransactionUtils {


    /**
     * Static, so each construction overwrites it and getFragmentManager returns the manager of the
     * last instance built.
     */
    private static FragmentManager fragmentManager;

    private HomeFragment homeF;
    private MyMapFragment mapF;

    private ContactsMenuFragment contactsMenuFragment;

    /**
     * Also static: the constructor sets it through the instance setter, the static getter reads
     * it, and the "contact" branch shows it.
     */
    private static ContactsFragment contactsFragment;
    private SearchMenuFragment searchMenuF;


    private Context context;
    private Activity activity;

    /**
     * The fragments are built eagerly, and homeF, mapF and searchMenuF are shown as these same
     * objects every time place selects them.
     */
    public FragmentTransactionUtils(FragmentManager fragmentManager, Activity activity, Context context) {
        FragmentTransactionUtils.fragmentManager = fragmentManager;
        this.context = context;
        this.activity = activity;
        this.homeF = new HomeFragment();

        this.contactsMenuFragment = new ContactsMenuFragment();
        this.setContactsFragment(new ContactsFragment());

        this.mapF = new MyMapFragment();
        this.searchMenuF = new SearchMenuFragment();
    }

    /**
     * fragmentString is a menu label from string resources, the literal "contact", a value
     * containing "search" with the query after "::", or otherwise a contact list name.
     */
    public void place(final String fragmentString) {
        // Nothing is posted once the activity is finishing.
        if(!activity.isFinishing()){
            // new Handler() binds to the calling thread's looper, so the transaction runs on a
            // later pass of that loop rather than inside the caller.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    if (fragmentString.equals(context.getString(R.string.menu_contacts))) {

                        AppDataBase.removeOpenContact(context);

                        // With exactly one contact the menu is skipped and that contact is opened
                        // directly, using the id of the map's only value.
                        if (Utils.getContacts().size() == 1) {
                            transaction.replace(R.id.content, ContactsFragment.newInstance(Utils.getContacts().values().iterator().next().id), "fragmentTag");
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else {
                            transaction.replace(R.id.content, ContactsMenuFragment.newInstance(fragmentString), "fragmentTag");
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }

                    } else if (fragmentString.equals(context.getString(R.string.menu_qr_code))) {

                        AppDataBase.removeOpenContact(context);

                        // This branch commits nothing, and the transaction begun above is left
                        // unused.
                        Intent intent = new Intent(context, QrCodeActivity.class);
                        intent.putExtra("value", fragmentString);
                        activity.startActivity(intent);


                    } else if (fragmentString.equals(context.getString(R.string.menu_contents))) {

                        AppDataBase.removeOpenContact(context);

                        transaction.replace(R.id.content, homeF, "fragmentTag");
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else if (fragmentString.equals(context.getString(R.string.menu_location))) {

                        AppDataBase.removeOpenContact(context);

                        transaction.replace(R.id.content, mapF, "fragmentTag");
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else if (fragmentString.contains("search")) {

                        AppDataBase.removeOpenContact(context);

                        // The query travels as an extra on the activity's intent, so
                        // "search::pizza" puts "pizza". A string without "::" makes index 1 throw
                        // ArrayIndexOutOfBoundsException.
                        activity.getIntent().putExtra("query", fragmentString.split("::")[1]);
                        transaction.replace(R.id.content, searchMenuF, "fragmentTag");
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else if(fragmentString.equals("contact")) {

                        AppDataBase.removeOpenContact(context);

                        // Unlike the other branches this one is not added to the back stack, so
                        // Back does not return to the previous screen.
                        transaction.replace(R.id.content, getContactsFragment(), "fragmentTag");
                        transaction.commit();

                    } else {

                        AppDataBase.removeOpenContact(context);

                        // Any other string is treated as a contact list name, and the open
                        // category is reset to empty before the top-level entries are read.
                        ContactsMenuFragment.setContactList(fragmentString);
                        ContactsMenuFragment.setOpenCategory("");

                        ArrayList<Contact> menuItens = ContactsMenuFragment.getContacts(context, ContactsMenuFragment.getOpenCategory());

                        // When only one entry comes back, its children are fetched by its tit and
                        // the contact at index 1 of that list is opened directly.
                        if(menuItens.size() == 1) {
                            menuItens = ContactsMenuFragment.getContacts(context, menuItens.get(0).tit);
                            transaction.replace(R.id.content, ContactsFragment.newInstance(menuItens.get(1).id), "fragmentTag");
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else {
                            transaction.replace(R.id.content, ContactsMenuFragment.newInstance(fragmentString), "fragmentTag");
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }
                }
            });
        }
    }

    public static FragmentManager getFragmentManager() {
        return fragmentManager;
    }


    public Fragment getHomeFragment() {
        return homeF;
    }


    public SearchMenuFragment getSearchMenuF() {
        return searchMenuF;
    }

    public static ContactsFragment getContactsFragment() {
        return contactsFragment;
    }

    /**
     * This instance method writes the static field, so it changes what getContactsFragment returns
     * for every caller.
     */
    public void setContactsFragment(ContactsFragment contactsFragment) {
        FragmentTransactionUtils.contactsFragment = contactsFragment;
    }
}
