/*
 * Runs a 0 to 180 value animator and turns each value into a rotation of the image on the enabled
 * axes, resetting every axis when it ends. The view listens to its own clicks and forwards them to
 * the OnFlipListener, which decides whether to call toggleFlip. The animator then reports the
 * start and end of the flip to that same listener.
 */
package ibusiness.lonfuford.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * An image button that turns over on itself. A click is handed to the listener, which starts the
 * flip with toggleFlip; the action belongs in onFlipEnd. The enabled axes and the direction are
 * read on every frame, so setters called just after toggleFlip apply to that flip.
 */
public class FlipImageView extends ImageView implements View.OnClickListener {

	public interface OnFlipListener {
		public void onClick(FlipImageView view);

		public void onFlipStart(FlipImageView view);

		public void onFlipEnd(FlipImageView view);
	}

	private OnFlipListener mListener;
	private boolean mRotationXEnabled = false;
	private boolean mRotationYEnabled = true;
	private boolean mRotationZEnabled = false;
	private boolean mRotationReversed = false;
	private ValueAnimator mAnimator;

	public FlipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 500 ms with deceleration by default; setDuration and setInterpolator change this same
		// animator.
		mAnimator = ValueAnimator.ofFloat(0f, 180f);
		mAnimator.setDuration(500);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Past the half turn the face comes round again instead of its mirror image.
				float angle = (Float) animation.getAnimatedValue();
				// Example: 120 becomes -60, so the image turns to 90, jumps to -90 edge-on, and
				// comes back to 0 by the end.
				if (angle > 90f)
					angle -= 180f;
				if (mRotationReversed)
					angle = -angle;
				// Disabled axes are written as 0 on every frame, so turning an axis off during a
				// flip flattens it at once.
				setRotationX(mRotationXEnabled ? angle : 0f);
				setRotationY(mRotationYEnabled ? angle : 0f);
				setRotation(mRotationZEnabled ? angle : 0f);
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (mListener != null)
					mListener.onFlipStart(FlipImageView.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Rotations are reset before onFlipEnd, so the listener sees the view at rest.
				setRotationX(0f);
				setRotationY(0f);
				setRotation(0f);
				if (mListener != null)
					mListener.onFlipEnd(FlipImageView.this);
			}
		});
		// The view is its own click listener; setting another click listener from outside stops
		// clicks from reaching mListener.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null)
			mListener.onClick(this);
	}

	/**
	 * Starts the flip, unless one is running.
	 */
	public void toggleFlip() {
		// isStarted stays true until the flip ends, so taps during a flip do nothing.
		if (!mAnimator.isStarted())
			mAnimator.start();
	}

	public void setOnFlipListener(OnFlipListener listener) {
		mListener = listener;
	}

	public void setInterpolator(Interpolator interpolator) {
		mAnimator.setInterpolator(interpolator);
	}

	public void setDuration(int duration) {
		mAnimator.setDuration(duration);
	}

	public void setRotationXEnabled(boolean enabled) {
		mRotationXEnabled = enabled;
	}

	public void setRotationYEnabled(boolean enabled) {
		mRotationYEnabled = enabled;
	}

	public void setRotationZEnabled(boolean enabled) {
		mRotationZEnabled = enabled;
	}

	public void setRotationReversed(boolean reversed) {
		mRotationReversed = reversed;
	}
}
