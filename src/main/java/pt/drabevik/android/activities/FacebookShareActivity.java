/*
 * Builds a plain-text send intent limited to the Facebook app's package and fills it with the
 * article's title plus a fixed share link. It starts that intent only when an activity can take
 * it, and shows a success or failure toast. It finishes in every case, so it never shows a screen
 * of its own.
 */
package pt.drabevik.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import pt.drabevik.android.R;
import pt.drabevik.android.models.Article;

/**
 * Hands the article given under the "article" extra to the installed Facebook app, then finishes.
 */
public class FacebookShareActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The caller must put an Article under "article", because the title is read from it below
		// without a check.
		Article article = (Article) getIntent().getSerializableExtra("article");
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setPackage("com.facebook.katana");
		share.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
		share.putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n\n"
				+ getString(R.string.generic_get_to_know_more) + getString(R.string.myplace_share_url));

		// With setPackage set, resolveActivity finds nothing when that app is absent or cannot
		// take text/plain sends. In that case startActivity is skipped rather than failing.
		if (share.resolveActivity(getPackageManager()) != null) {
			startActivity(share);
			// The success toast marks only that the share screen was started, not that anything
			// was posted.
			Toast.makeText(getApplicationContext(), R.string.facebook_share_success, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.facebook_share_fail, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
