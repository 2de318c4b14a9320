/*
 * Builds and shows ready-made alerts and one toast. They cover a choice between installing a
 * navigation app and routing to a coordinate, an exit confirmation, prompts that open the location
 * or wireless settings, and a plain announcement. Each dialog is built on the Activity passed in,
 * while the Context supplies strings and, in some handlers, starts the settings or navigation
 * intent. Each method shows its dialog immediately and returns nothing. The negative buttons have
 * empty handlers, so tapping them only closes the dialog.
 */
package pt.drabevik.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import pt.drabevik.android.R;
import pt.drabevik.android.activities.SplashActivity;
import pt.drabevik.android.utils.Connectivity;

public class DialogProvider {

	// ====================================DIALOGS====================================

	public static void invokeTMNDrive(final Activity activity, final Context context, final double lat, final double lon) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity); 
		dialog.setTitle(context.getResources().getString(R.string.map_selection_title));
		dialog.setMessage(context.getResources().getString(R.string.map_selection_message));
		dialog.setPositiveButton(context.getResources().getString(R.string.map_selection_option_install_tmn_drive), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Open the market URL
				Uri marketUri = Uri.parse(context.getResources().getString(R.string.tmn_wallet_android_market_url));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                activity.startActivity(marketIntent);
			}
		});
		dialog.setNegativeButton(context.getResources().getString(R.string.map_selection_option_route_with_google_maps), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(Connectivity.isConnected(context)) {
					// Start google Maps navigation
					Intent i = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("google.navigation:q="+lat+","+lon));
					// FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from context,
					// which need not be an Activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
				else {
					// Built on the activity: a dialog needs an activity's window.
					AlertDialog.Builder dialogo = new AlertDialog.Builder(activity);
					dialogo.setTitle(context.getResources().getString(R.string.generic_info));
					dialogo.setIcon(android.R.drawable.ic_dialog_info);
					dialogo.setMessage(context.getResources().getString(R.string.unavailable_network_generic_message));
					dialogo.setNeutralButton("OK", null);
					dialogo.show();
				}
			}
		});
		// Back or an outside tap dismisses the dialog without either option running.
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * The title joins leaveMessage and app_name with a space. Only "yes" acts, by finishing the
	 * given activity.
	 */
	public static void onLeaveDialog(final Activity activity, final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.warning);
		builder.setTitle(context.getString(R.string.leaveMessage) + " " + context.getString(R.string.app_name));
		builder.setMessage(R.string.confirmExit);
		builder.setPositiveButton(R.string.generic_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activity.finish();
			}
		});
		builder.setNegativeButton(R.string.generic_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Canceled.
			}
		});
		builder.show();
	}
	
	/**
	 * message is the caller's body text. The positive button opens the system location-source
	 * settings through context, so it sets the NEW_TASK flag.
	 */
	public static void gpsNeededDialog(final Activity activity, final Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.warning);
		builder.setMessage(message);
		builder.setTitle(R.string.unavailable_network_title);
		builder.setPositiveButton(R.string.settings_gps, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Open LOCATION SETTINGS to activate LOCATION PROVIDERS
				Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i); 
			}
		});
		builder.setNegativeButton(R.string.settings_gps_dismiss, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Canceled.
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.show();
	}
	
	/**
	 * Posts the toast through runOnUiThread, so callers may invoke this from a background thread.
	 */
	public static void anouncementToast(final Activity activity, final Context context, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}
	
	/**
	 * An untitled dialog whose only button is dismiss; back also closes it.
	 */
	public static void anouncementDialog(Activity activity, final Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.generic_dismiss, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Canceled.
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.show();
	}
	
	/**
	 * Splash-screen variant in which the splash activity both hosts the dialog and starts the
	 * wireless settings intent.
	 */
	public static void limitedConnectivityDialog(final SplashActivity splashActivity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
		builder.setIcon(R.drawable.warning);
		builder.setMessage(message);
		builder.setTitle(R.string.unavailable_network_title);
		builder.setPositiveButton(R.string.settings_wif_fi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Open Wireless SETTINGS
				Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				splashActivity.startActivity(i); 
			}
		});
		builder.setNegativeButton(R.string.settings_wif_fi_dismiss, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Canceled.
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.show();
	}
	
	/**
	 * Same dialog as the splash variant, but the wireless settings intent is started from context,
	 * hence the NEW_TASK flag.
	 */
	public static void limitedConnectivityDialog(Activity activity, final Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.warning);
		builder.setMessage(message);
		builder.setTitle(R.string.unavailable_network_title);
		builder.setPositiveButton(R.string.settings_wif_fi, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Open Wireless SETTINGS
				Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i); 
			}
		});
		builder.setNegativeButton(R.string.settings_wif_fi_dismiss, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Canceled.
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.show();
	}

}
