/*
 * Shows a single alert whose message comes from the "error" extra, which SplashActivity sets to
 * either a content-load error text or a first-run-offline text. Its dismiss button closes both the
 * splash screen and this activity, ending the launch flow.
 */
package pt.drabevik.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import pt.drabevik.android.R;

/**
 * If the application is executed offline exists this activity that shows the
 * exit message
 */
public class FinActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String errorMSG = getIntent().getStringExtra("error");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.warning);
        builder.setMessage(errorMSG);
        builder.setTitle(R.string.unavailable_network_title);
        builder.setPositiveButton(R.string.generic_dismiss,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Splash is finished through its static reference here, because
                        // SplashActivity does not call finish itself when it starts this activity.
                        SplashActivity.getActivity().finish();
                        FinActivity.this.finish();
                    }
                });
        builder.show();
    }
}
