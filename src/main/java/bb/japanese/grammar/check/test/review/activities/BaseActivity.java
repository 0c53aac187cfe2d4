/*
 * Base screen built on the activity_base layout, with a question list, a submit button and a
 * banner ad. Subclasses call super.onCreate first and then fill questionList and relabel
 * submitButton, because both public fields are only set once this onCreate has run.
 */
package bb.japanese.grammar.check.test.review.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import bb.japanese.grammar.check.test.review.AppSettings;

import com.bb.jnpt.n3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity {

	public ListView   questionList;
	public Button     submitButton;
	private AdView    adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		questionList  = (ListView) findViewById(R.id.listQuestion);
		submitButton  = (Button) findViewById(R.id.submit);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner is loaded only when ads are enabled; otherwise it is set to GONE so it takes
		// no layout space at all.
		if (AppSettings.shouldShowAds(this)) {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		}
		else {
			adView.setVisibility(View.GONE);
		}
	}
}
