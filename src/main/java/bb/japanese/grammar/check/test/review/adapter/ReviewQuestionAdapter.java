/*
 * Lists each cursor row as a numbered question with an icon for the result stored at that row's
 * position in the caller's map of answers.
 */
package bb.japanese.grammar.check.test.review.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bb.jnpt.n3.R;

public final class ReviewQuestionAdapter extends CursorAdapter {

  private SparseBooleanArray selectedAnswers;
  private Context context;

  public ReviewQuestionAdapter(Context context, Cursor cursor, SparseBooleanArray selectedAnswers) {
    super(context, cursor, CursorAdapter.FLAG_AUTO_REQUERY);
    this.context = context;
    this.selectedAnswers = selectedAnswers;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    ImageView imageView = view.findViewById(R.id.icon_indication_answer);
    TextView textView = view.findViewById(R.id.txt_question_num);
    // Numbering is 1-based: the row at position 0 is shown as "1. " followed by its question.
    textView.setText((cursor.getPosition() + 1) + ". " + cursor.getString(cursor.getColumnIndex("Question")));
    // indexOfKey separates unanswered positions, which show no icon, from wrong answers; get alone
    // would return false for both.
    if (this.selectedAnswers.indexOfKey(cursor.getPosition()) >= 0) {
      imageView.setImageDrawable(
              this.selectedAnswers.get(cursor.getPosition()) ? this.context.getResources().getDrawable(
                      R.drawable.ic_action_correct) : this.context.getResources().getDrawable(R.drawable.ic_action_incorrect));
    } else {
        imageView.setImageDrawable(null);
    }
  }

  @Override
  public long getItemId(int position){
        return position;
  }

  /**
   * Each position is its own view type, with as many types as rows (at least 1), so a row's view
   * is never reused for another position.
   */
  @Override
  public int getItemViewType(int position){
        return position;
  }

  @Override
  public int getViewTypeCount() {
    return getCursor().getCount() > 0 ? getCursor().getCount() : 1;
  }

  @Override
  public View newView(Context context, Cursor c, ViewGroup vg) {
    return LayoutInflater.from(context).inflate(R.layout.item_review_question, vg, false);
  }
}
