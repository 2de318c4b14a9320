/*
 * Shows a dialog of installed apps that accept an ACTION_SEND share and shares one stored article
 * through the app the user picks. The list is narrowed to apps whose package or activity name
 * contains one of four substrings. newInstance stores the article URL in the arguments, and
 * onCreate uses it to load the article from DatabaseHandler. onCreateDialog then builds the list
 * and handles taps. A tap branches on the app's label: it builds a text intent sent through
 * Utils.attachImageAndSend, or for one label it starts a dedicated share activity with the
 * article.
 */
package pt.drabevik.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.FacebookShareActivity;
import pt.drabevik.android.adapters.ShareMenuAdapter;
import pt.drabevik.android.models.Article;
import pt.drabevik.android.models.ShareMenuItem;
import pt.drabevik.android.utils.DatabaseHandler;
import pt.drabevik.android.utils.Utils;

public class ShareDialogFragment extends DialogFragment {
	
	private RelativeLayout shareMenuLayout;
	private ListView shareList;
	private Article article;
	private Activity activity;
	private Context context;
	
    /**
     * Only article_url is kept, under the "url" argument key, so onCreate can load the article
     * again when the system recreates the fragment.
     */
    public static ShareDialogFragment newInstance(Context context, Activity activity, String article_url) {
    	ShareDialogFragment f = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", article_url);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// activity and context are set here because onCreateDialog, which runs after onCreate,
    	// reads both.
    	activity = getActivity();
    	context = activity.getApplicationContext();
    	article = DatabaseHandler.getArticle(context, getArguments().getString("url"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	super.onCreateDialog(savedInstanceState);
    	final ArrayList<ShareMenuItem> sharemenu_data = new ArrayList<ShareMenuItem>();
    	final Locale locale = context.getApplicationContext().getResources().getConfiguration().locale;
    	final Intent share = new Intent(android.content.Intent.ACTION_SEND).setType("*/*");
    	List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);
    	if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
            	// Matching lower-cases both the package and the activity class name with the
            	// current locale. An entry whose names hold two of the substrings, for example
            	// "mail" and "plus", gets one row for each. Each row keeps the icon, label and
            	// package name for the adapter and the tap handler.
            	if (info.activityInfo.packageName.toLowerCase(locale).contains("mail") || info.activityInfo.name.toLowerCase(locale).contains("mail")) {
            		sharemenu_data.add(new ShareMenuItem(info.loadIcon(activity.getPackageManager()), info.loadLabel(activity.getPackageManager()).toString(), info.activityInfo.packageName));
                }
            	if (info.activityInfo.packageName.toLowerCase(locale).contains("twitter") || info.activityInfo.name.toLowerCase(locale).contains("twitter")) {
            		sharemenu_data.add(new ShareMenuItem(info.loadIcon(activity.getPackageManager()), info.loadLabel(activity.getPackageManager()).toString(), info.activityInfo.packageName));
                }
            	if (info.activityInfo.packageName.toLowerCase(locale).contains("plus") || info.activityInfo.name.toLowerCase(locale).contains("plus")) {
            		sharemenu_data.add(new ShareMenuItem(info.loadIcon(activity.getPackageManager()), info.loadLabel(activity.getPackageManager()).toString(), info.activityInfo.packageName));
                }
            	if (info.activityInfo.packageName.toLowerCase(locale).contains("facebook.katana") || info.activityInfo.name.toLowerCase(locale).contains("facebook.katana")) {
            		sharemenu_data.add(new ShareMenuItem(info.loadIcon(activity.getPackageManager()), info.loadLabel(activity.getPackageManager()).toString(), info.activityInfo.packageName));
                }
            }
    	}
    	
    	LayoutInflater inflater = activity.getLayoutInflater();
		shareMenuLayout = (RelativeLayout) inflater.inflate(R.layout.sharemenu, null);
		shareList = (ListView) shareMenuLayout.findViewById(R.id.shareList);
	    shareList.setClickable(true);
	    shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
			public void onItemClick(AdapterView<?> arg0, View itemClicked, int position, long arg3) {
	    		// The adapter's item id at this position is used as an index into sharemenu_data,
	    		// so the id must equal the row's place in that list.
	    		Long pos = arg0.getItemIdAtPosition(position);
			    final ShareMenuItem menuItem = sharemenu_data.get(pos.intValue());
			    String menuTitle = menuItem.title;
			    String packageName = menuItem.packageName;
			    if(pos >= 0){
					// The branches test the app's visible label, not the name that put it on the
					// list, and the first match wins. A label containing none of the four words
					// does nothing and leaves the dialog open.
					if (menuTitle.toLowerCase(locale).contains("mail")) {								
						Intent sendIntent = new Intent();
					     sendIntent.setType("*/*");
					     sendIntent.setAction(Intent.ACTION_SEND);
					     // The mail body is the excerpt, a blank line, then the get-to-know-more
					     // text followed by the share URL. The article title becomes the subject.
					     sendIntent.putExtra(Intent.EXTRA_TEXT, article.getExcerpt()+ "\n\n" + 
								activity.getResources().getString(R.string.generic_get_to_know_more) + activity.getResources().getString(R.string.myplace_share_url));
					     sendIntent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
			            	// setPackage sends the intent straight to the chosen app, without a
			            	// system chooser.
			            	sendIntent.setPackage(packageName);
			            Utils.attachImageAndSend(activity, context, sendIntent, article.getImageUrl(), article.getTitle());
						dismiss();
					}
					else if (menuTitle.toLowerCase(locale).contains("twitter")) {
						Intent sendIntent = new Intent();
					     sendIntent.setType("*/*");
					     sendIntent.setAction(Intent.ACTION_SEND);
					     // The text is the title plus a hashtag built from app_name, for example
					     // "Title #AppName".
					     sendIntent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + " #"+context.getString(R.string.app_name));
			            	sendIntent.setPackage(packageName);
						Utils.attachImageAndSend(activity, context, sendIntent, article.getImageUrl(), article.getTitle());
						dismiss();
					}
					else if (menuTitle.toLowerCase(locale).contains("google+")) {
						Intent sendIntent = new Intent();
					     sendIntent.setType("*/*");
					     sendIntent.setAction(Intent.ACTION_SEND);
					     sendIntent.putExtra(Intent.EXTRA_TEXT, article.getTitle()+"\n\n"+article.getExcerpt());
					     sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.myplace_share_url) + activity.getResources().getString(R.string.myplace_share_url));
			            	sendIntent.setPackage(packageName);
						Utils.attachImageAndSend(activity, context, sendIntent, article.getImageUrl(), article.getTitle());
						dismiss();
					}
					else if (menuTitle.toLowerCase(locale).contains("facebook")) {
						 // The whole Article goes as an extra instead of a send intent, so Article
						 // must be Parcelable or Serializable for this putExtra.
						 Intent in = new Intent(context, FacebookShareActivity.class).putExtra("article", article);
						 startActivity(in);
						 dismiss();
					}
				}
			}
		});
	    // The adapter gets the same sharemenu_data list that the click handler indexes.
	    final ShareMenuAdapter adapter = new ShareMenuAdapter(activity, R.layout.sharemenuitem, sharemenu_data);
	    shareList.setAdapter(adapter);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(context.getResources().getString(R.string.sharevia));
		builder.setView(shareMenuLayout);


    	// create returns the dialog without showing it, because DialogFragment shows it itself.
    	return builder.create();
    }
}
