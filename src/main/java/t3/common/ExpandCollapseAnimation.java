/*
 * Measures the view's natural height once, then on each frame sets its layout height to a share of
 * it.
 */
package t3.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from nothing to its full height (type 0) or shrinks it away (any other type).
 */
public class ExpandCollapseAnimation extends Animation {
	private View mView;
	private int mHeight;
	private int mType;

	public ExpandCollapseAnimation(View view, int type) {
		mView = view;
		mType = type;
		// Needs the view attached to a parent that has been laid out, since the width is capped at
		// the parent's and the height is measured without limit.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mHeight = view.getMeasuredHeight();
		if (type == 0) {
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float part = mType == 0 ? interpolatedTime : 1 - interpolatedTime;
		if (interpolatedTime < 1f) {
			// With a height of 200 at time 0.25, this gives 50 when expanding and 150 when
			// collapsing.
			mView.getLayoutParams().height = (int) (mHeight * part);
		} else {
			// The last frame returns to WRAP_CONTENT, so later content changes resize the view.
			mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (mType != 0)
				mView.setVisibility(View.GONE);
		}
		mView.requestLayout();
	}
}
