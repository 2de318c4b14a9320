/*
 * Launches a QR code scan and turns the result into a page address before handing over to myPlace.
 * onCreate looks for an installed scanner from the known list. If one is found, it shows a
 * progress dialog and starts the scan from a background thread a second later, and uiCallback then
 * dismisses the dialog. onActivityResult builds the address into the static URL, then opens
 * myPlace and finishes this activity.
 */
package pt.drabevik.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import pt.drabevik.android.R;
import pt.drabevik.android.models.IntentIntegrator;
import pt.drabevik.android.models.IntentResult;

public class QrCodeActivity extends Activity {

	private static final String QRCODE = "com.google.zxing.client.android.SCAN";
	private static Context context;
	private static ProgressDialog dialog;
	public static String URL = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		// ver aplicação de scan de códigos de barras QRCODE
		Intent intentScan = new Intent(QRCODE);
		intentScan.addCategory(Intent.CATEGORY_DEFAULT);
		// Null when no resolving activity belongs to a package in
		// IntentIntegrator.TARGET_ALL_KNOWN; otherwise the first match in query order wins.
		String targetAppPackage = findTargetAppPackage(intentScan);

		if (targetAppPackage == null) {
			IntentIntegrator integrator = new IntentIntegrator(this);
			integrator.initiateScan();
		} else {			
			if (!this.isFinishing()) {
				dialog = ProgressDialog
						.show(this,
								getResources()
										.getString(
												R.string.qr_code_processing_in_progress),
								getResources().getString(
										R.string.qr_code_open), true, false);
			}
			// The dialog shown above stays up until abrirQRcode has started the scan.
			abrirQRcode();
		}
	}

	private String findTargetAppPackage(Intent intent) {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> availableApps = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (availableApps != null) {
			for (ResolveInfo availableApp : availableApps) {
				String packageName = availableApp.activityInfo.packageName;
				if (IntentIntegrator.TARGET_ALL_KNOWN.contains(packageName)) {
					return packageName;
				}
			}
		}
		return null;
	}

	/**
	 * Handles the scan result and opens myPlace with the scanned URL
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Intent i;
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, intent);
		if (result != null) {
			i = new Intent(this, myPlace.class);
			if (result.getContents() != null) {
				// For scanned contents "id=5" the URL becomes the myplace_absolute_url string
				// followed by "DefaultMobi.aspx?id=5"; the tab 0 extra is passed only in this
				// case.
				URL = context.getString(R.string.myplace_absolute_url) + "DefaultMobi.aspx?" + result.getContents();
				Bundle dados = new Bundle();
				dados.putInt("tab", 0);
				i.putExtras(dados);
			} else {
				// A scan with no contents clears any earlier URL but still opens myPlace, without
				// the tab extra.
				URL = null;
			}
			startActivity(i);
			this.finish();
		} else if (requestCode == 1) {
			finish();
			i = new Intent(this, myPlace.class);
			startActivity(i);
		}
	}

	/**
	 * Dismisses the progress dialog once the scanner has been launched
	 */
	private static Handler uiCallback = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
		}
	};

	/**
	 * Method that open the QRcode
	 */
	private void abrirQRcode() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					// The scan starts one second after onCreate has shown the progress dialog.
					sleep(1000);
					IntentIntegrator integrator = new IntentIntegrator(
							QrCodeActivity.this);
					integrator.initiateScan();
					// Dismissal goes through uiCallback's handleMessage instead of being done on
					// this worker thread.
					uiCallback.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
	}
}
