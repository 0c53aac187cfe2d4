package bb.japanese.grammar.check.test.review.views;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SlidingPaneLayout that swipes neither open nor close; only openPane and closePane move it.
 */
public class SlidingPanelWithoutSwipe extends SlidingPaneLayout {

	private boolean paneOpened;

	public SlidingPanelWithoutSwipe(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the state that the slide listener reports. */
	public void setPaneOpened(boolean opened) {
		paneOpened = opened;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Never intercepting leaves every touch to the children, so no drag can start over them.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Refusing touches that reach the layout itself stops a swipe from starting on the pane's
		// own area.
		return false;
	}
}
