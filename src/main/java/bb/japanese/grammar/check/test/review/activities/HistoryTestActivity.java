/*
 * Shows the tests already taken at one level as a grid and lets the user reopen any of them. The
 * level comes from the "level" extra and is appended to the tested-level URI to query saved
 * scores. TestHistoryAdapter gets this activity as its IndexListener, so a tap on a cell comes
 * back through onIndex with that test's id. onIndex then starts TestContentActivityNew with the
 * same id and level.
 */
package bb.japanese.grammar.check.test.review.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import bb.japanese.grammar.check.test.review.AppSettings;
import bb.japanese.grammar.check.test.review.adapter.TestHistoryAdapter;
import bb.japanese.grammar.check.test.review.database.DatabaseHelper;
import bb.japanese.grammar.check.test.review.database.MyN3ContentProvider;
import bb.japanese.grammar.check.test.review.listener.IndexListener;

import com.bb.jnpt.n3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HistoryTestActivity extends AppCompatActivity implements IndexListener {

	private GridView           gridView;
	private TestHistoryAdapter adapter;
	private int                level;
	private AdView             adView;

	@Override
	public final void onIndex(int id) {
		// The level is passed on so a retaken test is saved under the same level.
		Intent intent = new Intent(this, TestContentActivityNew.class);
		intent.putExtra("id", id);
		intent.putExtra("level", level);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_test);
		gridView = (GridView) findViewById(R.id.gridview);
		// If the extra is missing, level 1 is shown.
		level = getIntent().getIntExtra("level", 1);
		// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
		Cursor cursor = managedQuery(Uri.withAppendedPath(MyN3ContentProvider.testedLevelUri, level + ""), DatabaseHelper.testedColumns, null, null, null);
		TextView noData = (TextView) findViewById(R.id.testHistoryIndicator);
		// The hint is only made visible; the adapter below is still built, even on a null cursor.
		boolean isEmptyData = cursor == null || cursor.getCount() == 0;
		if (isEmptyData) noData.setVisibility(View.VISIBLE);
		adapter = new TestHistoryAdapter(this, cursor, this);
		gridView.setAdapter(adapter);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		if (AppSettings.shouldShowAds(this)) {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		}
		else {
			adView.setVisibility(View.GONE);
		}
	}
}
