/*
 * Runs one test as a pager of questions with a sliding review list beside it. The "id" and "level"
 * extras select the test, and a single cursor of its questions feeds both QuestionPagerAdapter and
 * ReviewQuestionAdapter. The pager adapter reports back through ResultListener: onItemResult marks
 * each answer in answeredMap, which the review list shows, and onDone moves to the next page or,
 * on the last one, shows an interstitial. Once that ad closes, the score is saved to the tested
 * table and ResultActivity is started with request code 102, whose reply either opens the review
 * panel or finishes.
 */
package bb.japanese.grammar.check.test.review.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bb.japanese.grammar.check.test.review.AppSettings;
import bb.japanese.grammar.check.test.review.adapter.QuestionPagerAdapter;
import bb.japanese.grammar.check.test.review.adapter.ReviewQuestionAdapter;
import bb.japanese.grammar.check.test.review.ads.AdManager;
import bb.japanese.grammar.check.test.review.database.DatabaseHelper;
import bb.japanese.grammar.check.test.review.database.MyN3ContentProvider;
import bb.japanese.grammar.check.test.review.listener.ResultListener;
import bb.japanese.grammar.check.test.review.views.SlidingPanelWithoutSwipe;
import bb.japanese.grammar.check.test.review.views.WrapContentHeightViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bb.jnpt.n3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TestContentActivityNew extends AppCompatActivity implements View.OnClickListener, ResultListener {

	private WrapContentHeightViewPager   viewPager;
	private SlidingPanelWithoutSwipe     slidingPanel;
	private ImageView                    reviewButton;
	private ListView                     menuList;
	private ReviewQuestionAdapter        menuAdapter;
	/**
	 * Set only from onPageScrolled, so it holds the pager position last reported while scrolling.
	 */
	private int currentPosition;
	private RoundCornerProgressBar       answerProgress;
	private TextView                     questionIndicator;
	/**
	 * Once true it is never cleared again.
	 */
	private boolean                      exitRequested = false;
	/**
	 * The same instance is handed to menuAdapter, so entries put here show in the review list
	 * after a refresh.
	 */
	private SparseBooleanArray           answeredMap;
	private AdView                       adView;

	QuestionPagerAdapter pageAdapter;
	int                  testId;
    int levelId;

	private void toggleSlidingPanel() {
		if (slidingPanel.isOpen()) {
			slidingPanel.closePane();
		}
		else {
			slidingPanel.openPane();
		}
	}

	@Override
	public final void onDone() {
		// Anything before the last page just advances one question; only the last page ends the
		// test.
		if (currentPosition < viewPager.getAdapter().getCount() - 1) {
			viewPager.setCurrentItem(currentPosition + 1);
		}
		else {
			// Scoring, saving and opening the result all wait for the interstitial to close.
			AdManager.getInstance().showAd(new AdManager.AdClosedListener() {
				@Override
				public void onClosed() {
					AppSettings score = pageAdapter.getScore();
					Intent intent = new Intent(TestContentActivityNew.this, ResultActivity.class);
					intent.putExtra("skip", score.getSkipCount());
					intent.putExtra("num_correct", score.getCorrectCount());
					intent.putExtra("total_question", score.getTotalCount());
					int total_question = score.getTotalCount();
					int num_correct = score.getCorrectCount();
					// A lookup by testId decides whether a score row for this test already exists.
					Cursor testedCursor = managedQuery(Uri.withAppendedPath(MyN3ContentProvider.testedUri, testId + ""), DatabaseHelper.testedColumns, null, null, null);
					// Insert a new record when this test has no saved score yet, otherwise update it
					boolean isEmpty = testedCursor != null & testedCursor.getCount() == 0;
					if (isEmpty) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("TestID", testId);
						contentValues.put("LevelID", levelId);
						contentValues.put("score", num_correct);
						contentValues.put("totaTestQuestion", total_question);
						// A new row also carries TestID and LevelID; an update below changes only
						// the score and the total.
						getContentResolver().insert(MyN3ContentProvider.testedUri, contentValues);
					}
					else {
						ContentValues contentValues = new ContentValues();
						contentValues.put("score", num_correct);
						contentValues.put("totaTestQuestion", total_question);
						getContentResolver().update(Uri.withAppendedPath(MyN3ContentProvider.testedUri, testId + ""), contentValues, null, null);
					}
					// This rate is put on the intent, but ResultActivity works out its own
					// percentage from the counts.
					float res = (float) (score.getCorrectCount() * 1.0 / score.getTotalCount());
					intent.putExtra("rate", res);
					// 102 is the request code that onActivityResult checks for.
					startActivityForResult(intent, 102);
				}
			});
		}
	}

	public final void showProgress(int curPos) {
		int total = pageAdapter.getCount();
		// Shown one-based against the page count, so the first of 20 reads "1/20".
		questionIndicator.setText(String.format("%s/%s", curPos, total));
	}

	@Override
	public final void onItemResult(int pos, boolean isCorrect) {
		// A later answer for the same position overwrites the earlier one.
		answeredMap.put(pos, isCorrect);
		menuAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102 && resultCode == RESULT_OK) {
			// A missing code counts as 1, so the review panel opens.
			int res = data.getIntExtra("data", 1);
			switch (res) {
				case 1: {
					toggleSlidingPanel();
					break;
				}
				case 2: {
					finish();
					break;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first press only shows a hint, the next one leaves the test
		if (exitRequested) {
			super.onBackPressed();
		}
		else {
			Toast.makeText(this, getString(R.string.back_exist), Toast.LENGTH_SHORT).show();
		}
		// Set after every press, so once the hint has shown any later press leaves the screen.
		exitRequested = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back: {
				onBackPressed();
				break;
			}
			case R.id.review: {
				toggleSlidingPanel();
				break;
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_test_2);
		viewPager         = (WrapContentHeightViewPager) findViewById(R.id.viewPager);
		slidingPanel      = (SlidingPanelWithoutSwipe) findViewById(R.id.slidingPanel);
		reviewButton      = (ImageView) findViewById(R.id.review);
		menuList          = (ListView) findViewById(R.id.menuList);
		answerProgress    = (RoundCornerProgressBar) findViewById(R.id.progressAnswer);
		questionIndicator = (TextView) findViewById(R.id.txtQuestionIndicator);
		reviewButton.setOnClickListener(this);
		slidingPanel.setSliderFadeColor(Color.TRANSPARENT);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		if (AppSettings.shouldShowAds(this)) {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		}
		else {
			adView.setVisibility(View.GONE);
		}
		// The panel's own open flag is kept in step with the real open and close events; sliding
		// itself is ignored.
		slidingPanel.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {

			}

			@Override
			public void onPanelOpened(View panel) {
				slidingPanel.setPaneOpened(true);
			}

			@Override
			public void onPanelClosed(View panel) {
				slidingPanel.setPaneOpened(false);
			}
		});
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Jumping to the chosen question and then toggling closes the review list that was
				// just tapped.
				viewPager.setCurrentItem(position);
				pageAdapter.notifyDataSetChanged();
				toggleSlidingPanel();
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// This runs on every scroll frame, so progress and indicator follow the drag as
				// well as settled pages.
				currentPosition = position;
				// One-based progress as a percentage: position 4 of 20 gives (5 / 20) × 100 = 25.
				float progress = (float) ((position + 1) * 1.0 / pageAdapter.getCount());
				answerProgress.setProgress(progress * 100);
				showProgress(position + 1);
			}


			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {


			}
		});
		testId = getIntent().getIntExtra("id", 1);
        levelId = getIntent().getIntExtra("level", 1);
		// Without extras, test 1 at level 1 is loaded.
		Cursor cursor = managedQuery(Uri.withAppendedPath(MyN3ContentProvider.testContentUri, "" + testId), DatabaseHelper.testColumns, null, null, null);
		pageAdapter = new QuestionPagerAdapter(this, cursor, this);
		answeredMap = new SparseBooleanArray();
		// Built on the same cursor as the pager, so list rows and pages match position for
		// position.
		menuAdapter = new ReviewQuestionAdapter(this, cursor, answeredMap);
		menuList.setAdapter(menuAdapter);
		viewPager.setAdapter(pageAdapter);
		// Keeps one page on each side of the current one alive in memory.
		viewPager.setOffscreenPageLimit(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
