/*
 * Wraps one configured zxing integrator so that every scan uses the app's own texts on the dialog
 * offered when no reader app is installed. The caller starts a scan through an instance. It later
 * passes its onActivityResult arguments to the static parser, which turns zxing's result into this
 * package's IntentResult.
 */
package pt.drabevik.android.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.List;

import pt.drabevik.android.R;

/**
 * Starts a scan through zxing's integration class, with the app's own texts on its
 * install-a-reader dialog. zxing's result class can't be extended, so the scan's result comes
 * back as this package's IntentResult.
 */
public class IntentIntegrator {
	/**
	 * Re-exported so callers can name zxing's target list without importing zxing's class.
	 */
	public static final List<String> TARGET_ALL_KNOWN = com.google.zxing.integration.android.IntentIntegrator.TARGET_ALL_KNOWN;

	/**
	 * Configured once in the constructor and then only used by initiateScan.
	 */
	private com.google.zxing.integration.android.IntentIntegrator integrator;

	public IntentIntegrator(Activity activity) {
		integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
		// The four texts are given as resource ids, and zxing resolves them through the activity
		// when it builds the install dialog.
		integrator.setTitleByID(R.string.qr_code_install_reader_title);
		integrator.setMessageByID(R.string.qr_code_install_reader_message);
		integrator.setButtonYesByID(R.string.qr_code_install_reader_yes);
		integrator.setButtonNoByID(R.string.qr_code_install_reader_no);
	}

	/**
	 * Returns zxing's install dialog when no reader app answers, and null when the scan was
	 * started. The outcome arrives later in the activity's onActivityResult.
	 */
	public AlertDialog initiateScan() {
		return integrator.initiateScan();
	}

	/**
	 * Null when the result is not a scan's.
	 */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator
				.parseActivityResult(requestCode, resultCode, intent);
		// Only the scanned text is carried over, so zxing's other result fields are dropped.
		return result == null ? null : new IntentResult(result.getContents());
	}
}
