// Stand-in for the SimpleRatingBar library (not served by a registry), written from this app's
// calls: android.widget.RatingBar does the work (stars, touch, the rating).
package com.iarcuschin.simpleratingbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {

	/** Told of each change of the rating. */
	public interface OnRatingBarChangeListener {
		void onRatingChanged(float rating, boolean fromUser);
	}

	public SimpleRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A builder that animates the rating from 0 to a target. */
	public AnimationBuilder getAnimationBuilder() {
		return new AnimationBuilder();
	}

	/** A released touch is a click, so a click listener hears the new rating. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) performClick();
		return handled;
	}

	public final class AnimationBuilder {

		private final ValueAnimator animator = new ValueAnimator();
		private float               target;

		/** The rating to reach. */
		public AnimationBuilder setRatingTarget(float rating) {
			target = rating;
			return this;
		}

		public AnimationBuilder setRepeatCount(int repeatCount) {
			animator.setRepeatCount(repeatCount);
			return this;
		}

		public AnimationBuilder setRepeatMode(int repeatMode) {
			animator.setRepeatMode(repeatMode);
			return this;
		}

		public AnimationBuilder setDuration(long duration) {
			animator.setDuration(duration);
			return this;
		}

		public AnimationBuilder setInterpolator(Interpolator interpolator) {
			animator.setInterpolator(interpolator);
			return this;
		}

		/** Starts animating the bar's rating to the target. */
		public void start() {
			animator.setFloatValues(0, target);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setRating((Float) animation.getAnimatedValue());
				}
			});
			animator.start();
		}
	}
}
