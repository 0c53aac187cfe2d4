/*
 * A custom view that paints a circle in the accent colour and centres its title in white text on
 * top of it. setTitleText stores the text and invalidates the view, so onDraw repaints it with the
 * new title.
 */
package bb.japanese.grammar.check.test.review.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bb.jnpt.n3.R;

/**
 * Draws its title text centred in a filled circle.
 */
public class RoundedLetterView extends View {

	private Paint  circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint  textPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String titleText   = "";

	public RoundedLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(getResources().getColor(R.color.colorAccent));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(getResources().getDimension(R.dimen.text_size));
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		// The radius is the smaller half-size: a 100×60 view gets a circle 60 across, touching its
		// top and bottom.
		canvas.drawCircle(x, y, Math.min(x, y), circlePaint);
		// ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
		// the glyphs are centred; with ascent -30 and descent 8 the baseline falls at y + 11.
		canvas.drawText(titleText, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
