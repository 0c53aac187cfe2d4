/*
 * Drives the app's real screens under Robolectric against the data in n3.sql. The helpers start an
 * activity and drain the main looper, answer pages of test 1 and press its score button, and read
 * or write saved scores through the content provider. Each test clicks, taps or presses back, then
 * checks views, the intents that were started, dialogs and the stored settings. The tests rely on
 * every test starting with empty settings and no saved scores.
 */
package bb.japanese.grammar.check.test.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bb.japanese.grammar.check.test.review.activities.HistoryTestActivity;
import bb.japanese.grammar.check.test.review.activities.ResultActivity;
import bb.japanese.grammar.check.test.review.activities.TestContentActivityNew;
import bb.japanese.grammar.check.test.review.activities.TopicActivity;
import bb.japanese.grammar.check.test.review.database.MyN3ContentProvider;
import bb.japanese.grammar.check.test.review.views.SlidingPanelWithoutSwipe;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bb.jnpt.n3.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.time.Duration;
import java.util.ArrayList;

import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * This test's application: its resolver reaches the content provider, and it serves as the
	 * context for AppSettings.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle() {
		// Runs every task already queued on the main looper without moving the clock, so delayed
		// tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible so its views are
		// laid out; idle() then runs the work those steps posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private static Intent test(int id) {
		// The extras that the test screen reads: the test id, and level 3, the only level these
		// tests use.
		return new Intent().putExtra("id", id).putExtra("level", 3);
	}

	private static View withText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// get(0) throws when no view shows the text, so a bare call works as an assertion that the
		// text is on screen; the match is a case-insensitive substring.
		return found.get(0);
	}

	/** Robolectric draws no frames; a drawn frame lets the sliding pane finish its slide. */
	private static void drawFrame(Activity activity) {
		// Moving the clock one second first runs delayed tasks; the bitmap gives draw() a surface
		// to paint on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	/** A tap at that fraction of the view's width. */
	private static void tap(View view, float fraction) {
		// Example: a fraction of 0.5 on a bar 200 px wide taps at x = 100, while 0.99 lands at the
		// far end, on the highest star.
		float x = view.getWidth() * fraction;
		float y = view.getHeight() / 2f;
		// A down and an up at the same point, with event time and meta state 0, make up one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private int color(int id) {
		// The colour as an int, so it compares directly with getCurrentTextColor and
		// getProgressColor.
		return app.getResources().getColor(id);
	}

	/** Answers the first pages with the given options, then taps "check your score" on the last. */
	private static TestContentActivityNew finishTest(int... options) {
		// A fresh test activity on test 1, which has four pages (its indicator reads "1/4").
		TestContentActivityNew test = start(TestContentActivityNew.class, test(1));
		ViewPager pager = (ViewPager) test.findViewById(R.id.viewPager);
		// options[page] is the index of the clicked child in that page's answer panel; pages with
		// no entry stay unanswered, so finishTest() with no arguments answers nothing.
		for (int page = 0; page < options.length; page++) {
			((LinearLayout) pager.getChildAt(page).findViewById(R.id.answerPanel)).getChildAt(options[page]).performClick();
		}
		// Index 3 is the fourth and last page, the one with the score button; false skips the
		// scroll animation.
		pager.setCurrentItem(3, false);
		idle();
		withText(pager, "Check your score").performClick();
		idle();
		return test;
	}

	private int[] saved(int testId) {
		// tested/<id> returns the rows that have this TestID, ordered by _id.
		Cursor cursor = app.getContentResolver().query(Uri.withAppendedPath(MyN3ContentProvider.testedUri, "" + testId), null, null, null, null);
		cursor.moveToFirst();
		// Gives {row count, score, total} from the first row; with no rows getInt throws, so
		// callers ask only after a score has been saved.
		int[] row = {cursor.getCount(), cursor.getInt(cursor.getColumnIndex("score")), cursor.getInt(cursor.getColumnIndex("totaTestQuestion"))};
		cursor.close();
		return row;
	}

	private void save(int testId, int score) {
		ContentValues values = new ContentValues();
		values.put("TestID", testId);
		values.put("LevelID", 3);
		values.put("score", score);
		// Four questions per test, so a score of 3 is 75%.
		values.put("totaTestQuestion", 4);
		app.getContentResolver().insert(MyN3ContentProvider.testedUri, values);
	}

	@Test
	public void startListsTheLevel3TestsAndTheHistoryButton() {
		ListView list = (ListView) start(TopicActivity.class, null).findViewById(R.id.listQuestion);
		// Two rows, the two level-3 tests in the asset; the child count includes only rows that
		// have been laid out.
		assertEquals(2, list.getChildCount());
		assertEquals("N3 Grammar Test 1", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("N3 Grammar Test 2", ((TextView) list.getChildAt(1)).getText().toString());
		withText(list.getRootView(), "History Test");
	}

	@Test
	public void aTileOpensItsTestAtTheFirstQuestion() {
		TopicActivity topic = start(TopicActivity.class, null);
		((ListView) topic.findViewById(R.id.listQuestion)).getChildAt(1).performClick();
		Intent opened = shadowOf(topic).getNextStartedActivity();
		assertEquals(TestContentActivityNew.class.getName(), opened.getComponent().getClassName());
		TestContentActivityNew test = start(TestContentActivityNew.class, opened);
		View page = ((ViewPager) test.findViewById(R.id.viewPager)).getChildAt(0);
		assertEquals("この建物は有名な建築家（　）設計された。", ((TextView) page.findViewById(R.id.txtQuestion)).getText().toString());
		assertEquals(4, ((LinearLayout) page.findViewById(R.id.answerPanel)).getChildCount());
		// A height above zero shows that the wrap-content pager measured its page.
		assertTrue(page.getHeight() > 0);
		assertEquals("Next", ((TextView) page.findViewById(R.id.nextQuestion)).getText().toString());
		assertEquals("1/4", ((TextView) test.findViewById(R.id.txtQuestionIndicator)).getText().toString());
	}

	@Test
	public void anAnswerIsMarkedRightOrWrongAndListedForReview() {
		TestContentActivityNew test = start(TestContentActivityNew.class, test(1));
		ViewPager pager = (ViewPager) test.findViewById(R.id.viewPager);
		LinearLayout options = pager.getChildAt(0).findViewById(R.id.answerPanel);
		TextView right = (TextView) options.getChildAt(0);
		TextView wrong = (TextView) options.getChildAt(1);
		wrong.performClick();
		// A wrong pick turns red and is struck through, while the right option shows the correct
		// colour at once.
		assertEquals(color(R.color.red_background), wrong.getCurrentTextColor());
		assertTrue((wrong.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(color(R.color.correct_color), right.getCurrentTextColor());
		idle();
		ListView review = (ListView) test.findViewById(R.id.menuList);
		ImageView icon = review.getChildAt(0).findViewById(R.id.icon_indication_answer);
		// After idle() the review list has refreshed, and row 0 carries the incorrect icon.
		assertEquals(R.drawable.ic_action_incorrect, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Tapping again, on the right option, clears the wrong mark.
		right.performClick();
		assertEquals(color(R.color.color_answer), wrong.getCurrentTextColor());
		assertEquals(0, wrong.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals(color(R.color.correct_color), right.getCurrentTextColor());
		// Clicking review row 2 must move the pager to page 2.
		review.performItemClick(review.getChildAt(2), 2, 2);
		idle();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void finishingSavesTheScoreOnceThenUpdatesItAndOpensTheResult() {
		// One right, one wrong, two skipped.
		Intent shown = shadowOf(finishTest(0, 0)).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(1, shown.getIntExtra("num_correct", -1));
		assertEquals(2, shown.getIntExtra("skip", -1));
		assertEquals(4, shown.getIntExtra("total_question", -1));
		// saved()[0] is the row count: the first finish inserts one row, with score 1.
		assertEquals(1, saved(1)[0]);
		assertEquals(1, saved(1)[1]);
		// Option 2 is right on page 1, so the score rises to 2 while the row count stays 1, which
		// shows that the second save updated the row instead of adding one.
		finishTest(0, 2);
		assertEquals(1, saved(1)[0]);
		assertEquals(2, saved(1)[1]);
		assertEquals(4, saved(1)[2]);
	}

	@Test
	public void resultShowsTheCountsAndStarsAndClosesOrOpensTheReview() {
		TestContentActivityNew test = finishTest(0, 0);
		Intent shown = shadowOf(test).peekNextStartedActivity();
		// peekNextStartedActivity leaves the intent queued, so the result screen starts from the
		// very extras the test sent.
		ResultActivity result = start(ResultActivity.class, shown);
		PieChartView chart = (PieChartView) result.findViewById(R.id.chart);
		assertEquals("Your Result", chart.getPieChartData().getCenterText1());
		// 1 correct out of 4 is 25%.
		assertEquals("25%", chart.getPieChartData().getCenterText2());
		assertEquals("Correct: 1", ((TextView) result.findViewById(R.id.txtCorrect)).getText().toString());
		assertEquals("Wrong: 1", ((TextView) result.findViewById(R.id.txtWrong)).getText().toString());
		assertEquals("Skip: 2", ((TextView) result.findViewById(R.id.txtSkip)).getText().toString());
		assertEquals("Total: 4", ((TextView) result.findViewById(R.id.txtTotal)).getText().toString());
		// Three seconds lets the star animation run to its end; 25% of five stars is 1.25.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1.25f, ((SimpleRatingBar) result.findViewById(R.id.rating)).getRating(), 0.1f);
		withText(result.findViewById(R.id.chart).getRootView(), "View answers").performClick();
		// Robolectric does not route results between activities, so the result screen's code and
		// data are handed to the test screen here.
		shadowOf(test).receiveResult(shown, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		drawFrame(test);
		// "View answers" returns to the test with its review pane open instead of finishing it.
		assertTrue(((SlidingPanelWithoutSwipe) test.findViewById(R.id.slidingPanel)).isOpen());
		assertFalse(test.isFinishing());
		result = start(ResultActivity.class, shown);
		// A second result screen, where "Close" makes the test screen finish.
		withText(result.findViewById(R.id.chart).getRootView(), "Close").performClick();
		shadowOf(test).receiveResult(shown, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		assertTrue(test.isFinishing());
	}

	@Test
	public void backFirstWarnsThenLeavesTheTest() {
		TestContentActivityNew test = start(TestContentActivityNew.class, test(1));
		test.findViewById(R.id.back).performClick();
		// The first back press only shows the warning toast; the second one leaves.
		assertEquals(app.getString(R.string.back_exist), ShadowToast.getTextOfLatestToast());
		assertFalse(test.isFinishing());
		test.findViewById(R.id.back).performClick();
		assertTrue(test.isFinishing());
	}

	@Test
	public void historyListsSavedScoresAndATapOpensThatTest() {
		HistoryTestActivity history = start(HistoryTestActivity.class, new Intent().putExtra("level", 3));
		// With nothing saved the empty-history indicator shows; after test 2 is saved with score 3
		// it is gone and the grid holds one cell.
		assertEquals(View.VISIBLE, history.findViewById(R.id.testHistoryIndicator).getVisibility());
		TopicActivity topic = start(TopicActivity.class, null);
		withText(topic.findViewById(R.id.listQuestion).getRootView(), "History Test").performClick();
		save(2, 3);
		// The history screen opened from the topic screen's button gets its level from that
		// intent.
		history = start(HistoryTestActivity.class, shadowOf(topic).getNextStartedActivity());
		assertEquals(View.GONE, history.findViewById(R.id.testHistoryIndicator).getVisibility());
		GridView grid = (GridView) history.findViewById(R.id.gridview);
		assertEquals(1, grid.getChildCount());
		grid.getChildAt(0).findViewById(R.id.txtTestNum).performClick();
		Intent opened = shadowOf(history).getNextStartedActivity();
		assertEquals(TestContentActivityNew.class.getName(), opened.getComponent().getClassName());
		// Tapping the cell's test number opens the saved test by its id, 2.
		assertEquals(2, opened.getIntExtra("id", 0));
	}

	@Test
	public void ratingDialogSendsFiveStarsToTheStoreAndAsksForACommentOtherwise() {
		// A stored "runtime" of -1 makes the next back press show the rating dialog.
		AppSettings.putInt(app, "runtime", -1);
		TopicActivity topic = start(TopicActivity.class, null);
		topic.onBackPressed();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		SimpleRatingBar bar = dialog.findViewById(R.id.rating);
		// Half the bar is fewer than five stars, so the comment box and Submit appear and the
		// dialog stays open.
		tap(bar, 0.5f);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtUserComment).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.submit).getVisibility());
		assertTrue(dialog.isShowing());
		// A tap at the end gives five stars: the store page opens, "rated" is stored as 1 and the
		// dialog closes.
		tap(bar, 0.99f);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.bb.jnpt.n3", store.getDataString());
		assertEquals(1, AppSettings.getInt(app, "rated"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bannersFollowTheAdsSettingAndTheResultOpensWithAdsOff() {
		// "ads_off" reads 0 before it is written, so the banner shows.
		assertEquals(View.VISIBLE, start(TopicActivity.class, null).findViewById(R.id.adView).getVisibility());
		AppSettings.putInt(app, "ads_off", 1);
		assertEquals(View.GONE, start(TopicActivity.class, null).findViewById(R.id.adView).getVisibility());
		// The result screen also starts with a null intent and hides its banner when ads are off.
		assertEquals(View.GONE, start(ResultActivity.class, null).findViewById(R.id.adView1).getVisibility());
		// With ads off, showAd calls back at once, so finishing with no answers still opens the
		// result.
		Intent shown = shadowOf(finishTest()).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), shown.getComponent().getClassName());
	}

	@Test
	public void historyBarsAreColouredByBand() {
		// Scores 3, 2 and 1 of 4 give 75%, 50% and 25%, which the loop expects as 75 − 25·i with
		// the colours in the same band order.
		save(1, 3);
		save(2, 2);
		save(3, 1);
		GridView grid = (GridView) start(HistoryTestActivity.class, new Intent().putExtra("level", 3)).findViewById(R.id.gridview);
		int[] colors = {color(R.color.bg_button), color(R.color.warning), color(R.color.bg_red)};
		for (int i = 0; i < 3; i++) {
			RoundCornerProgressBar bar = grid.getChildAt(i).findViewById(R.id.progressAnswer);
			assertEquals(colors[i], bar.getProgressColor());
			assertEquals(75 - 25 * i, bar.getProgress(), 0f);
		}
	}

	@Test
	public void backOnTheTopicsCountsExitsAndShowsTheRatingDialogByItsRules() {
		TopicActivity topic = start(TopicActivity.class, null);
		topic.onBackPressed();
		assertTrue(topic.isFinishing());
		// A plain back press finishes the screen and counts one exit.
		assertEquals(1, AppSettings.getInt(app, "runtime"));
		AppSettings.putInt(app, "runtime", 6);
		topic.onBackPressed();
		// From 6 the counter goes back to 1 without any dialog, since the first dialog is counted
		// only further down.
		assertEquals(1, AppSettings.getInt(app, "runtime"));
		// Only after "later" and more than three exits; not once rated.
		AppSettings.putInt(app, "later", 1);
		AppSettings.putInt(app, "runtime", 4);
		topic.onBackPressed();
		// With "later" set and runtime 4, the dialog shows and the counter goes back to 1.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(1, AppSettings.getInt(app, "runtime"));
		AppSettings.putInt(app, "runtime", 4);
		AppSettings.putInt(app, "rated", 1);
		topic.onBackPressed();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Once rated, no new dialog shows and the counter just goes from 4 to 5.
		assertEquals(5, AppSettings.getInt(app, "runtime"));
		// A stored -1 forces it; Later and Submit store their flags.
		AppSettings.putInt(app, "later", 0);
		AppSettings.putInt(app, "rated", 0);
		AppSettings.putInt(app, "runtime", -1);
		topic.onBackPressed();
		// The forced dialog leaves runtime at 0.
		assertEquals(0, AppSettings.getInt(app, "runtime"));
		ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
		// Later stores "later" as 1 and closes the dialog.
		assertEquals(1, AppSettings.getInt(app, "later"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppSettings.putInt(app, "runtime", -1);
		topic.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		// Submit stores "rated" as 1.
		assertEquals(1, AppSettings.getInt(app, "rated"));
	}
}
