/*
 * Checks the QR code entry. With no reader installed it asks the user to install one. With a
 * reader registered, a scanned tabid opens that local page, while an unknown tabid shows an error
 * toast and falls back to page 57. scan drives the round trip: it chooses the menu entry and waits
 * for the progress dialog and the reader's start-for-result. It then feeds back a SCAN_RESULT and
 * returns the main screen that opens afterwards.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pt.drabevik.android.activities.QrCodeActivity;
import pt.drabevik.android.activities.myPlace;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

	/** Chooses QR code, reads a code whose text is contents, and returns the main screen that opens. */
	private static myPlace scan(myPlace main, String contents) {
		Screen.chooseSideMenu(main, "QR code");
		QrCodeActivity qr = Device.next(QrCodeActivity.class);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		ShadowActivity.IntentForResult[] scan = new ShadowActivity.IntentForResult[1];
		// the reader, started for a result (earlier starts are listed there too)
		Device.idleUntil(() -> (scan[0] = shadowOf(qr).getNextStartedActivityForResult()) != null
				&& "com.google.zxing.client.android.SCAN".equals(scan[0].intent.getAction()));
		Device.idleUntil(() -> !progress.isShowing());

		// Answers with RESULT_OK and the code's text in SCAN_RESULT. The QR screen must finish
		// right after.
		shadowOf(qr).receiveResult(scan[0].intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
		assertTrue(qr.isFinishing());
		return Device.next(myPlace.class);
	}

	@Test
	public void theQrReaderOpensThePageThatACodeNames() throws Exception {
		myPlace main = Device.mainScreen();
		Screen.chooseSideMenu(main, "QR code");
		Device.next(QrCodeActivity.class);
		assertEquals(main.getString(R.string.qr_code_install_reader_title), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

		// a reader installed
		ComponentName reader = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		// An activity with a SCAN filter in the default category is what the app looks for as an
		// installed reader.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(reader);
		IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
		scan.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(reader, scan);

		main = scan(main, "tabid=60");
		assertEquals("file:///data/data/pt.drabevik.android/files/60.aspx", Screen.loadedPage());

		main = scan(main, "tabid=999");
		assertEquals(main.getString(R.string.qr_code_reading_error), ShadowToast.getTextOfLatestToast());
		assertEquals("file:///data/data/pt.drabevik.android/files/57.aspx", Screen.loadedPage());
	}
}
