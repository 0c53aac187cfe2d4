/*
 * Shows the result of a finished test from three int extras: correct, skipped and total. These
 * feed a pie chart with correct, wrong and skipped slices, the percentage in its centre, four text
 * counts and a rating bar. close and viewAnswer both finish with RESULT_OK and a "data" code, 2
 * and 1, which the calling test screen reads in onActivityResult.
 */
package bb.japanese.grammar.check.test.review.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import bb.japanese.grammar.check.test.review.AppSettings;

import com.bb.jnpt.n3.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class ResultActivity extends AppCompatActivity {

	private PieChartView     chart;
	private PieChartData     chartData;
	private int              numCorrect, skipped, totalQuestions;
	private TextView         skipText, totalText, correctText, wrongText;
	private SimpleRatingBar  ratingBar;
	private AdView           adView, secondAdView;

	/**
	 * Returns code 2, which makes the caller finish as well and leave the test.
	 */
	public void close(View view) {
		Intent data = new Intent();
		data.putExtra("data", 2);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_result);
		adView = (AdView) findViewById(R.id.adView);
		secondAdView = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Both banners share one AdRequest and are shown or hidden together.
		if (AppSettings.shouldShowAds(this)) {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
			secondAdView.setVisibility(View.VISIBLE);
			secondAdView.loadAd(adRequest);
		}
		else {
			adView.setVisibility(View.GONE);
			secondAdView.setVisibility(View.GONE);
		}
		chart = (PieChartView) findViewById(R.id.chart);
		// Both callbacks are empty, so touching a slice does nothing beyond the chart's own
		// highlight.
		chart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
			@Override
			public final void onValueSelected(int arcIndex, SliceValue value) {
			}

			@Override
			public final void onValueDeselected() {
			}
		});
		skipText    = (TextView) findViewById(R.id.txtSkip);
		totalText   = (TextView) findViewById(R.id.txtTotal);
		correctText = (TextView) findViewById(R.id.txtCorrect);
		wrongText   = (TextView) findViewById(R.id.txtWrong);
		numCorrect  = getIntent().getIntExtra("num_correct", 0);
		totalQuestions = getIntent().getIntExtra("total_question", 0);
		skipped = getIntent().getIntExtra("skip", 1);
		List<SliceValue> values = new ArrayList<>();
		SliceValue correctAnswer = new SliceValue(numCorrect, getResources().getColor(R.color.correct_color));
		// Wrong is derived, not passed in: 20 total, 12 correct and 3 skipped give 5 wrong.
		SliceValue wrongAnswer = new SliceValue(totalQuestions - numCorrect - skipped, getResources().getColor(R.color.red_background));
		SliceValue skipAnswer = new SliceValue(skipped, getResources().getColor(R.color.gray));
		values.add(correctAnswer);
		values.add(wrongAnswer);
		values.add(skipAnswer);
		chartData = new PieChartData(values);
		chartData.setHasLabels(true);
		chartData.setHasLabelsOnlyForSelected(false);
		chartData.setHasLabelsOutside(false);
		chartData.setHasCenterCircle(true);
		chartData.setCenterText1("Your Result");
		// The dimension is read in pixels and converted to sp, which the chart's font size setter
		// expects.
		chartData.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.text_question)));
		float success_rate = (float) (numCorrect * 1.0 / totalQuestions);
		// The cast truncates: 2 correct of 3 gives 0.666 and shows "66%", not 67.
		int rate = (int) (success_rate * 100);
		chartData.setCenterText2(rate + "%");
		chartData.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.text_size)));
		chart.setPieChartData(chartData);
		chart.startDataAnimation();
		correctText.setText("Correct: " + numCorrect);
		skipText.setText("Skip: " + skipped);
		wrongText.setText("Wrong: " + (totalQuestions - skipped - numCorrect));
		totalText.setText("Total: " + totalQuestions);
		ratingBar = (SimpleRatingBar) findViewById(R.id.rating);
		float res = (float) (numCorrect * 1.0 / totalQuestions);
		// The bar animates from zero to the success fraction times five, so 12 of 20 lands on 3.0
		// stars, with one bounce pass over two seconds.
		ratingBar.getAnimationBuilder().setRatingTarget(res * 5).setRepeatCount(0).setRepeatMode(-1).setDuration(2000L).setInterpolator(new BounceInterpolator()).start();
	}

	/**
	 * Returns code 1, which makes the caller open its review panel to show the answers.
	 */
	public void viewAnswer(View view) {
		Intent data = new Intent();
		data.putExtra("data", 1);
		setResult(RESULT_OK, data);
		finish();
	}
}
