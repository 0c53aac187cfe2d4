/*
 * Turns each cursor row into a multiple-choice question page for a ViewPager and records what the
 * user picks on each page. The base class moves the cursor to the page's row and then calls
 * createPage, which reads that row and builds one tappable view per option, and then bindPage,
 * which wires the next button. Picks are kept in three sparse arrays keyed by page position. Pages
 * are rebuilt when revisited, and the arrays restore their marks. getScore walks the cursor and
 * turns the same arrays into correct, incorrect and unanswered totals for the listener's caller.
 */
package bb.japanese.grammar.check.test.review.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bb.japanese.grammar.check.test.review.AppSettings;
import bb.japanese.grammar.check.test.review.listener.ResultListener;
import bb.japanese.grammar.check.test.review.question.Question;

import com.bb.jnpt.n3.R;

public final class QuestionPagerAdapter extends CursorPagerAdapter {
  /**
   * Used for resources, colors and drawables, and for creating the option TextViews.
   */
  private Context context;
  /*
   * Mapping ViewPager item position with each of the question score. - yes, if
   * correct - no, if otherwise
   */
  private SparseBooleanArray correctAnswers;
  
  /*
   * Mapping of ViewPager item position with each if the position has been
   * answered by the user. - yes - no.
   */
  private SparseBooleanArray answeredFlags;
  /**
   * Option index the user last picked at each position; it lets a rebuilt page strike through the
   * wrong pick again.
   */
  private SparseIntArray selectedIndex;
  /**
   * Receives each answer result and every next-button click.
   */
  private ResultListener callback;
  
  public QuestionPagerAdapter(Context context, Cursor cursor, ResultListener callback) {
    // The base constructor calls getColumnIndexOrThrow("_id"), so a non-null cursor without an _id
    // column throws here.
    super(context, cursor, 1);
    this.context = context;
    selectedIndex = new SparseIntArray();
    correctAnswers = new SparseBooleanArray();
    answeredFlags = new SparseBooleanArray();
    this.callback = callback;
  }
  
  /**
   * Reads the row the cursor currently points at; the four options are passed in Answer1 to
   * Answer4 order, so option indexes 0 to 3 follow that column order.
   */
  private static Question readQuestion(Cursor cursor) {
      int question_id = cursor.getInt(cursor.getColumnIndex("TestID"));
      String question = cursor.getString(cursor.getColumnIndex("Question"));
      String answer = cursor.getString(cursor.getColumnIndex("Answer"));
      String option1 = cursor.getString(cursor.getColumnIndex("Answer1"));
      String option2 = cursor.getString(cursor.getColumnIndex("Answer2"));
      String option3 = cursor.getString(cursor.getColumnIndex("Answer3"));
      String option4 = cursor.getString(cursor.getColumnIndex("Answer4"));

      return new Question(question_id, question, option1, option2, option3, option4, answer);
  }

  /*
   * Populate the answer panel with all of the possible answers for a given
   * question.
   */
  private void populateAnswers(final int position, TextView questionTextView, View itemView) {
    final LinearLayout answerPanel = itemView.findViewById(R.id.answerPanel);
    LinearLayout.LayoutParams answerLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    answerLayoutParams.setMargins(15, 20, 15, 20);
    answerLayoutParams.gravity = Gravity.LEFT;
    // Dividing pixels by scaledDensity gives sp-like values: a 16px margin_small at scaledDensity
    // 2 yields a padding of 8.
    final float sp = this.context.getResources().getDisplayMetrics().scaledDensity;
    int padding = (int) (this.context.getResources().getDimension(R.dimen.margin_small) / sp);

    // Depends on the base instantiateItem having already moved the cursor to this position before
    // calling createPage.
    final Question question =readQuestion(this.cursor);
    questionTextView.setText(question.getText());
    final int n = question.getOptions().length;
    for (int i = 0; i < n; i++) {
      final TextView option = new TextView(this.context);
      option.setBackground(this.context.getResources().getDrawable(R.drawable.round_border_answer));
      option.setPadding(padding, padding, padding, padding);
      option.setLayoutParams(answerLayoutParams);
      option.setPadding(20, 15, 20, 15);
      // setTextSize takes sp, hence the pixel size divided by scaledDensity: 32px at density 2
      // becomes 16sp.
      option.setTextSize((this.context.getResources().getDimensionPixelSize(R.dimen.text_size_answer) / sp));
      option.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
      option.setTextColor(this.context.getResources().getColor(R.color.color_answer));
      option.setText(question.getOptions()[i]);
      final int optionIndex = i;
      option.setId(optionIndex);
      option.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Every child is reset before the new pick is marked, so the user can change an answer
          // and only the latest tap stays highlighted; each child is cast to TextView and found by
          // child index, which matches the option index only while the panel holds just these
          // options.
          int childCount = answerPanel.getChildCount();
          for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) answerPanel.getChildAt(i);
            textView.setBackground(QuestionPagerAdapter.this.context.getResources().getDrawable(R.drawable.round_border_answer));
            //remove the strike_throught underline
            textView.setPaintFlags(textView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            textView.setTextColor(context.getResources().getColor(R.color.color_answer));
          }
          // Example: the answer is at index 2 and the user taps index 0, so option 0 turns red and
          // is struck through while option 2 turns green.
          boolean isCorrect = optionIndex == question.indexOfAnswer();
          correctAnswers.put(position, isCorrect);
          if (!isCorrect) {
            option.setBackground(context.getResources().getDrawable(R.drawable.ic_incorrect_custom));
            option.setTextColor(context.getResources().getColor(R.color.red_background));
            option.setPaintFlags(option.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            TextView textView = (TextView) answerPanel.getChildAt(question.indexOfAnswer());
            if (textView != null) {
              textView.setBackground(context.getResources().getDrawable(R.drawable.ic_correct_custom));
              textView.setTextColor(context.getResources().getColor(R.color.correct_color));
            }
          } else {
            option.setBackground(context.getResources().getDrawable(R.drawable.ic_correct_custom));
            option.setTextColor(context.getResources().getColor(R.color.correct_color));
          }
          // Runs on every tap, including a changed answer, so the listener can receive several
          // results for one position.
          callback.onItemResult(position, isCorrect);
          correctAnswers.put(position, isCorrect);
          answeredFlags.put(position, true);
          selectedIndex.put(position, optionIndex);

        }
      });

      // Restores the marks on a rebuilt page: the wrong pick is struck in red and the correct
      // option is shown green, whatever was picked.
      if (answeredFlags.get(position, false)) {
        if((selectedIndex.get(position, -1) == optionIndex) && (!correctAnswers.get(position, false))){
          option.setPaintFlags(option.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
          option.setTextColor(context.getResources().getColor(R.color.red_background));
          option.setBackground(context.getResources().getDrawable(R.drawable.ic_incorrect_custom));
        }
        if(optionIndex == question.indexOfAnswer()){
          option.setBackground(context.getResources().getDrawable(R.drawable.ic_correct_custom));
          option.setTextColor(context.getResources().getColor(R.color.correct_color));

        }
      }
      answerPanel.addView(option);
    }
  }

  @Override
  public View createPage(ViewGroup vg, int position){
    View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_test_layout2, vg, false);
    TextView questionTextView = itemView.findViewById(R.id.txtQuestion);
    populateAnswers(position, questionTextView, itemView);
    return itemView;
  }

  @Override
  public void bindPage(View page, int position) {
    // Both labels lead to onDone; only the last page reads "check your score".
    Button buttonNext = page.findViewById(R.id.nextQuestion);
    buttonNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        QuestionPagerAdapter.this.callback.onDone();
      }
    });
    if(position == getCursor().getCount() -1){
      buttonNext.setText(context.getResources().getString(R.string.check_your_score));
    }else{
      buttonNext.setText(context.getResources().getString(R.string.next));
    }
  }

  /**
   * Each row counts as correct when correctAnswers holds true and as incomplete when it has no
   * answered flag; incorrect is what remains. Example: 10 rows, 6 correct and 1 unanswered give 3
   * incorrect. The cursor is left on its last row.
   */
  public AppSettings getScore() {
    int incomplete = 0;
    int incorrect = 0;
    int correct = 0;

    Cursor questions = getCursor();
    if (questions != null) {
      questions.moveToFirst();
      int position = 0;

      do {
        readQuestion(questions).indexOfAnswer();
        if (this.correctAnswers.get(position, false)) {
          correct++;
        }

        if (!this.answeredFlags.get(position, false)) {
          incomplete++;
        }

        position++;
      } while (questions.moveToNext());
    }

    incorrect = getCursor().getCount() - incomplete - correct;
    return new AppSettings(correct, incorrect, incomplete, getCursor().getCount());
  }

  @Override
  public void destroyItem(ViewGroup viewpager, int position, Object view) {
    viewpager.removeView((View) view);
  }

  /**
   * Counts rows whenever a cursor is present, without the base class's cursorValid check.
   */
  @Override
  public int getCount() {
    return cursor == null ? 0 : cursor.getCount();
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  /**
   * The base moves the cursor to the position, then calls createPage and bindPage, then adds the
   * page to the pager.
   */
  @Override
  public Object instantiateItem(ViewGroup viewpager, int position) {
    return super.instantiateItem(viewpager, position);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }
}
