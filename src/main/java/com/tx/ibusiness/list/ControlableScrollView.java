/*
 * A ScrollView with its vertical scroll bar hidden that, while listening is enabled, reports
 * reaching the bottom or the top of its content through overridable hooks, and reports the bottom
 * to an optional listener too. Each report is posted 100 ms after the scroll change that caused
 * it. Touch events drive two more hooks: every move reports a scroll start, and lifting the finger
 * starts polling every 200 ms until the offset stops changing, which reports a stop.
 */
package com.tx.ibusiness.list;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @Description 可以控制是否可以监听的ScrollView
 */
public class ControlableScrollView extends ScrollView {

	private boolean enbleListener = true;

	public ControlableScrollView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
	}

	public ControlableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
	}

	public ControlableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (enbleListener) {
			// Bottom is reached when the visible height plus the offset covers the whole scroll
			// range, e.g. height 800, range 2000, scrollY 1200; the height check skips a view not
			// yet laid out.
			if (getHeight() > 0
					&& getHeight() + getScrollY() >= computeVerticalScrollRange()) {

				// Every qualifying scroll change posts its own callback, so several changes at the
				// bottom can each fire the hooks.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						onScrollBottom();
						if (mListener != null) {
							mListener.onScrollBottom(ControlableScrollView.this);
						}

					}
				}, 100);
			} else if (getScrollY() == 0) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						onScrollTop();
					}
				}, 100);

			}
		}
	}

	protected void onScrollBottom() {

	}

	protected void onScrollTop() {

	}

	protected void onScrollStop() {

	}

	protected void onStartScroll() {

	}

	private OnScrollBottomListener mListener;

	public void setOnScrollListener(OnScrollBottomListener onScrollListener) {
		mListener = onScrollListener;
	}

	public interface OnScrollBottomListener {
		public void onScrollBottom(ControlableScrollView scrollView);
	}

	public boolean isEnbleListener() {
		return enbleListener;
	}

	public void setEnbleListener(boolean enbleListener) {
		this.enbleListener = enbleListener;
	}

	long scrollid = 0;
	long startedscroll = 0;
	int preY = 0;

	class ScrollStopRunnable implements Runnable {

		@Override
		public void run() {
			// Compares the offset with the one seen 200 ms earlier; while a fling keeps moving it
			// the check re-posts itself, and an unchanged offset counts as stopped.
			if (getScrollY() != preY) {
				preY = getScrollY();
				new Handler().postDelayed(new ScrollStopRunnable(), 200);
			} else {
				onScrollStop();
			}
		}

	}

	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			onStartScroll();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			new Handler().postDelayed(new ScrollStopRunnable(), 200);
		}
		return super.onTouchEvent(event);
	}
}
