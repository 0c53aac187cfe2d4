package bb.japanese.grammar.check.test.review.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager as tall as its tallest page.
 */
public class WrapContentHeightViewPager extends ViewPager {

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass adds the pages; the second takes the tallest one's height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// An UNSPECIFIED height lets each page report its natural height; the size 0 carries
			// no weight in that mode.
			getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Only pages attached at this moment count, so the height can change as paging
			// attaches others.
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		// EXACTLY fixes the pager at the tallest page's height whatever the parent allowed; with
		// no pages that height is 0.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
