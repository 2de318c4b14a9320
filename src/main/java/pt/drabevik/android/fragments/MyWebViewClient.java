package pt.drabevik.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.ui.DialogProvider;
import pt.drabevik.android.ui.ShareDialogFragment;
import pt.drabevik.android.utils.CachingUtils;
import pt.drabevik.android.utils.Connectivity;
import pt.drabevik.android.utils.FragmentTransactionUtils;

/**
 * WebViewClient for the home fragment's web view. It shows a shared loading dialog while pages
 * load and decides which URLs the web view loads itself and which go to share dialogs, mail,
 * contacts, YouTube or the browser.
 */
final class MyWebViewClient extends WebViewClient {

	private Context context;
	private FragmentActivity activity;
	ProgressDialog myProgressDialog;
	/**
	 * This is static, so each new client replaces the dialog that getLoadingProgress() returns to
	 * every caller.
	 */
	private static ProgressDialog loadingProgress;
	DialogFragment newFragment;

	HomeFragment homeFragment;

	public static ProgressDialog getLoadingProgress() {
		return loadingProgress;
	}

	public MyWebViewClient(HomeFragment home) {
		super();

		this.homeFragment = home;
		context = home.getActivity().getApplicationContext();
		activity = home.getActivity();

		// The dialog is built on the activity and not the application context, because a dialog
		// needs an activity window to show in.
		loadingProgress = new ProgressDialog(activity);
		loadingProgress.setMessage(context.getResources().getString(R.string.loading));
		loadingProgress.setCancelable(false); // disable dismiss by tapping
		// outside of the dialog

	}

	public void share(String url) {

		newFragment = ShareDialogFragment.newInstance(context, activity, url);
		newFragment.setCancelable(true);
		newFragment.show(FragmentTransactionUtils.getFragmentManager(), url);

	}

	// HideProgress at the end of loading and error pages(if applicable)
	// -----------------------------------------------
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (!activity.isFinishing()) {
			getLoadingProgress().show();
		}

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.isFinishing()) {
			getLoadingProgress().dismiss();

			// Reset the error flag when necessary
			if (url.contains(homeFragment.getString(R.string.html_error_page))) {
				HomeFragment.setLoadError(true);
			} else {
				HomeFragment.setLoadError(false);
			}

			// The page reports a successful comment post with this query flag, so the announcement
			// appears on every finished load whose URL still carries it.
			if (url.contains("commentSubmited=true")) {
				DialogProvider.anouncementDialog(activity, context, activity.getResources().getString(R.string.comment_submit_success));

			}

		}
	}

	// -----------------------------------------------

	// OpenURL in a new browser window
	// -----------------------------------------------

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// true means the web view does not load the URL itself. Only the external/aspx branch sets
		// false and lets the web view load it, unless it has already reloaded a relative link.
		boolean res = true;

		if (url.contains("Share=Post")) {
			if (Connectivity.isConnected(context)) {
				// Display dialog only if the search page is not parsed.
				if (CachingUtils.isSearchParsed())
					share(url);
				else
					DialogProvider.anouncementDialog(activity, context, activity.getResources().getString(R.string.share_unavailable));
			}
			// Display dialog if there is an internet access problem.
			else {
				DialogProvider.limitedConnectivityDialog(activity, context, activity.getResources().getString(R.string.unavailable_network_content_message));
			}
		} else if (url.startsWith("mailto:")) {

			// EXTRA_EMAIL and EXTRA_CC expect String arrays, so the single addresses are wrapped in one.
			MailTo mt = MailTo.parse(url);

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, mt.getSubject());
			i.putExtra(android.content.Intent.EXTRA_CC, mt.getCc() == null ? null : new String[] { mt.getCc() });
			i.putExtra(android.content.Intent.EXTRA_TEXT, mt.getBody());
			homeFragment.startActivity(i);

		} else if (CachingUtils.isExternal(url) || (url.contains("aspx") && !url.contains("LinkClick"))) {
			// Load the url in the web view; relative urls are made absolute first
			if (!url.contains("http")) {
				// A relative link such as "Page.aspx" is stopped and reloaded as
				// myplace_absolute_url + "Page.aspx".
				view.stopLoading();
				HomeFragment.setViewContent(context.getResources().getString(R.string.myplace_absolute_url) + url, CachingUtils.isExternal(url), activity);
			} else
				res = false;
		} else {
			if (url.contains("contact://")) {

				view.stopLoading();
				FragmentTransaction fragmentTransaction = FragmentTransactionUtils.getFragmentManager().beginTransaction();

				ContactsFragment contactsF = ContactsFragment.newInstance(url.substring("contact://".length()));
				fragmentTransaction.replace(R.id.content, contactsF, "fragmentTag");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			} else {

				// Try to detect if there is network connectivity and try to
				// open the link in the browser
				if (Connectivity.isConnected(context)) {
					String videoID;
					Intent i;

					// Try to detect if it is a youtube link, and if yes try to
					// open the specific YouTube app
					if (url.contains("youtube")) {
						// The id runs from just after "?v=" to the first "&" in the URL, or to its
						// end. For example, "...watch?v=abc&t=5" gives "abc".
						int videoIDStart = url.indexOf("?v=") + 3;
						int videoIDFinish = url.indexOf("&");
						if (videoIDFinish == -1)
							videoIDFinish = url.length();
						videoID = url.substring(videoIDStart, videoIDFinish);
						Log.d("MyPlace", "-> youtube:" + videoID);
						i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoID));

						// Try to detect if there is a YouTube App to handle
						// the intent
						if (homeFragment.isCallable(i)) {
							myPlace.getmLayout().closeSidebar();
							homeFragment.startActivity(i);
							// When a YouTube app handles the intent, the browser path below is
							// skipped.
							return true;

						}

					}

					// FIXME: Make a proper evaluation for the previous link and verify for a more reliable way to prevent open file explorer
					if (url.contains("file://"))
						url = url.substring(url.indexOf("///") + 3);

					// LinkClick links are relative and get the site prefix. Other links without a
					// scheme, such as "www.example.com", get "http://" put in front.
					if (url.contains("LinkClick"))
						url = context.getString(R.string.myplace_absolute_url) + url;
					else if (Uri.parse(url).getScheme() == null)
						url = "http://" + url;

					Log.d("MyPlace", "-> Browser: " + url);
					i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

					// Try to open with the right App
					myPlace.getmLayout().closeSidebar();
					homeFragment.startActivity(i);

				}
				// Display dialog if there is an internet access problem.
				else {
					DialogProvider.limitedConnectivityDialog(activity, context, activity.getResources().getString(R.string.unavailable_network_content_message));
				}

			}
		}

		return res;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Log occurred error
		view.stopLoading();

		Log.e("MyPlace", "Failed to load:" + failingUrl);
		Log.e("MyPlace", "Error(" + errorCode + "):" + description);

		// Show error page and close the sidebar
		Log.d("MyPlace", "Loading error message");
		myPlace.getmLayout().closeSidebar();
		// The bundled error page replaces the failed one. onPageFinished then sees its name in the
		// URL and sets the load error flag.
		view.loadUrl("file:///android_asset/" + homeFragment.getString(R.string.html_error_page));

	}

}
