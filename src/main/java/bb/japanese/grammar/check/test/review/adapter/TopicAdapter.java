/*
 * Shows each topic row as a colored, bouncing tile with its TestName. The tile color comes from
 * the name's hash, so the same name always gets the same color. A tap passes the row's _id to the
 * listener set through setListener.
 */
package bb.japanese.grammar.check.test.review.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import bb.japanese.grammar.check.test.review.listener.IndexListener;

import com.bb.jnpt.n3.R;

public final class TopicAdapter extends CursorAdapter {

  private IndexListener listener;

  public TopicAdapter(Context context, Cursor cursor) {
    // FLAG_AUTO_REQUERY makes the base adapter requery the cursor when its content changes.
    super(context, cursor, FLAG_AUTO_REQUERY);
  }

  public void setListener(IndexListener listener) {
    this.listener = listener;
  }


  @Override
  public void bindView(View view, Context context, final Cursor cursor) {
    TextView textView = view.findViewById(R.id.txtName);
    int color;
    String name = cursor.getString(cursor.getColumnIndex("TestName"));
    // A null or empty name falls back to the accent color.
    if (TextUtils.isEmpty(name)) {
        color = mContext.getResources().getColor(R.color.colorAccent);
    } else {
      final Resources res = mContext.getResources();
      final TypedArray colors = res.obtainTypedArray(R.array.letter_tile_colors);
      final int defaultColor = res.getColor(R.color.letter_tile_default_color);
      // The hash is mapped into the color array: with 8 colors, a hash whose absolute value is 21
      // picks index 5. An entry with no color yields the default.
      color = colors.getColor(Math.abs(name.hashCode()) % colors.length(), defaultColor);
      colors.recycle();
    }
    textView.setBackgroundColor(color);
    textView.setText(name);
    Animation bounceAnim =  AnimationUtils.loadAnimation(mContext,
            R.anim.bounce);
    // Runs on every bind, including when a recycled row scrolls back into view.
    textView.startAnimation(bounceAnim);
   final int i = cursor.getInt(cursor.getColumnIndex("_id"));
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is read when the tile is clicked, so setListener must have been called by
        // then.
        listener.onIndex(i);
      }
    });
  }

  @Override
  public int getCount() {
    return super.getCount();
  }

  @Override
  public Object getItem(int position) {
    // Returns whether the cursor could move to the position, not row data, and leaves the cursor
    // on that row.
    Cursor c = getCursor();
    c.moveToFirst();
    return c.moveToPosition(position);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
    return LayoutInflater.from(context).inflate(R.layout.item_topic,
            viewGroup, false);
  }
}
