/*
 * Home screen for one fixed level: lists its tests through TopicAdapter and opens the chosen one
 * in TestContentActivityNew. The inherited submit button is relabelled to open HistoryTestActivity
 * for the same level. Pressing back counts exits in the "runtime" setting and, depending on that
 * count and the "later" and "rated" flags, shows a rating dialog instead of closing.
 */
package bb.japanese.grammar.check.test.review.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bb.japanese.grammar.check.test.review.AppSettings;
import bb.japanese.grammar.check.test.review.adapter.TopicAdapter;
import bb.japanese.grammar.check.test.review.database.DatabaseHelper;
import bb.japanese.grammar.check.test.review.database.MyN3ContentProvider;
import bb.japanese.grammar.check.test.review.listener.IndexListener;

import com.bb.jnpt.n3.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class TopicActivity extends BaseActivity implements IndexListener, SimpleRatingBar.OnRatingBarChangeListener {
    private TopicAdapter adapter;
    private int          level;
    /**
     * The dialog can only be closed by its own buttons or by a high rating, since it is not
     * cancelable.
     */
    private void showRatingDialog() {
        final Dialog dialog = new Dialog(TopicActivity.this);
        dialog.setContentView(R.layout.dialog_rating);
        final EditText comment = (EditText) dialog.findViewById(R.id.txtUserComment);
        final SimpleRatingBar bar = (SimpleRatingBar) dialog.findViewById(R.id.rating);
        final TextView later = (TextView) dialog.findViewById(R.id.later);
        final TextView submit = (TextView) dialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Submit only dismisses and stores rated = 1, which stops the dialog coming back
                // from the later-flag branch.
                AppSettings.putInt(getApplicationContext(), "rated", 1);
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Later stores later = 1, which lets the dialog reappear on a later back press
                // once the count is above 3.
                AppSettings.putInt(getApplicationContext(), "later", 1);
            }
        });
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rate = bar.getRating();
                // Only a rating above 4 opens the store page for this package; anything lower
                // reveals the comment box and submit button instead.
                if (rate > 4.0F) {
                    AppSettings.openUrl(getApplicationContext(), "https://play.google.com/store/apps/details?id=" + TopicActivity.this.getPackageName());
                    AppSettings.putInt(getApplicationContext(), "rated", 1);
                    dialog.dismiss();
                }
                else {
                    comment.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public final void onRatingChanged(float rating, boolean fromUser) {
        // Only ratings the user makes themselves count, so setting the rating from code never
        // opens the store.
        if (rating > 4.0F && fromUser) {
            AppSettings.openUrl(getApplicationContext(), "https://play.google.com/store/apps/details?id=" + getPackageName());
        }
    }

	@Override
	public final void onIndex(int id) {
		Intent intent = new Intent(this, TestContentActivityNew.class);
		intent.putExtra("id", id);
		intent.putExtra("level", level);
		startActivity(intent);
	}

    @Override
    public void onBackPressed() {
        // Counts exits to decide when the rating dialog is shown instead of closing
        int run_time = AppSettings.getInt(this, "runtime");
        int time = 0;
        // The dialog is shown here and the stored count becomes -1 + 1 = 0.
        if (run_time == -1) {
            showRatingDialog();
            time = run_time;
        }
        else if ((AppSettings.getInt(this, "later") == 1) && AppSettings.getInt(this, "rated") != 1 && run_time > 3) {
            showRatingDialog();
        }
        else {
            // Counts up to 5 carry on, storing run_time + 1; a count of 6 or more restarts at 1.
            if (run_time <= 5) {
                time = run_time;
            }
            finish();
        }
        AppSettings.putInt(getApplicationContext(), "runtime", ++time);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The level is fixed at 3 and used for both the test list and the history screen.
        level = 3;
		Cursor cursor = managedQuery(Uri.withAppendedPath(MyN3ContentProvider.testListUri, level + ""), DatabaseHelper.levelColumns, null, null, null);
		adapter = new TopicAdapter(this, cursor);
		adapter.setListener(this);
		questionList.setAdapter(adapter);
		// The shared layout's submit button becomes the entry point to the test history.
		submitButton.setText("History Test");
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), HistoryTestActivity.class);
				intent.putExtra("level", level);
				startActivity(intent);
			}
		});
	}
}
