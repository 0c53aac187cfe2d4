/*
 * Shows one row per past test: a badge reading "P" plus the TestID, a progress bar showing the
 * score as a percentage of the test's questions and colored by band, and a badge tap that passes
 * the TestID to the listener.
 */
package bb.japanese.grammar.check.test.review.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import bb.japanese.grammar.check.test.review.views.RoundedLetterView;
import bb.japanese.grammar.check.test.review.listener.IndexListener;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bb.jnpt.n3.R;

public final class TestHistoryAdapter extends CursorAdapter {

    private IndexListener listener;

    public TestHistoryAdapter(Context context, Cursor cursor, IndexListener listener) {
        super(context, cursor);
        this.listener = listener;
    }

    @Override
    public final void bindView(View view, Context context, final Cursor cursor) {
        RoundedLetterView roundedLetterView = view.findViewById(R.id.txtTestNum);
        // Kept final so each row's click handler reports the TestID it was bound with.
        final int testId = cursor.getInt(cursor.getColumnIndex("TestID"));

        roundedLetterView.setTitleText("P" + testId);
        RoundCornerProgressBar progressAnswer = view.findViewById(R.id.progressAnswer);
        // Cleared first because list rows are recycled and would otherwise keep another test's
        // progress.
        progressAnswer.setProgress(0);
        int quizs = cursor.getInt(cursor.getColumnIndex("totaTestQuestion"));
        // Example: score 7 out of 10 gives 0.7, then 70, which is the bg_button band; 5 of 10
        // gives warning; 3 of 10 gives bg_red. The cast truncates, so 2 of 3 becomes 66.
        int percentage = (int) ((float) (cursor.getInt(cursor.getColumnIndex("score")) * 1.0 / quizs)
                * 100f);
        // A percentage of zero leaves the bar empty and does not set a color.
        if (percentage > 0) {
            progressAnswer.setProgress(percentage);
            if (percentage >= 70) {
                progressAnswer.setProgressColor(context.getResources().getColor(R.color.bg_button));
            } else if (percentage >= 40 && percentage < 70) {
                progressAnswer.setProgressColor(context.getResources().getColor(R.color.warning));
            } else
                progressAnswer.setProgressColor(context.getResources().getColor(R.color.bg_red));
        }

        roundedLetterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIndex(testId);
            }
        });
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_test_history,
                parent, false);
    }

}
