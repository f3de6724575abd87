/*
 * Tracks the finger's vertical movement in onTouchEvent and turns downward pulls at the top of the
 * list into header height. mRefreshing locks the header while a load runs: pulls are ignored until
 * stopRefresh clears the flag and closes the header.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ibusiness.lonfuford.R;

/**
 * A ListView that loads on a pull down from its top: the header (xlistview_header) opens as far
 * as it is pulled, half the finger's way; let go beyond the header's full height, it stays open,
 * shows that it is loading and calls onRefresh, until stopRefresh closes it.
 */
public class XListView extends ListView {

	private IXListViewListener mListener;
	/** Header row; its height is how far it is pulled open. */
	private LinearLayout mHeader;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private boolean mPullLoadEnable = true;
	private boolean mRefreshing = false;
	/**
	 * -1 means no gesture is being tracked; each move stores the last raw Y.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderProgress = mHeader.findViewById(R.id.xlistview_header_progress);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
		// A height of 0 keeps the header closed until it is pulled.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header so that it sits above the list's rows.
		addHeaderView(mHeader, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Whether a pull down loads.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/**
	 * Ends the loading that onRefresh began and closes the header.
	 */
	public void stopRefresh() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText(R.string.xlistview_pull);
		setHeaderHeight(0);
	}

	/** The height of the header's content: the pull that starts a load. */
	private int getHeaderContentHeight() {
		// Reads the declared layout height, so xlistview_header_content must have an exact height
		// in its layout.
		return mHeader.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
	}

	private int getHeaderHeight() {
		return mHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeader.getLayoutParams();
		// Never negative, so pushing up past closed leaves the header shut.
		params.height = Math.max(0, height);
		mHeader.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no tracked down starts tracking here with a zero step.
			if (mLastY == -1)
				mLastY = ev.getRawY();
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mPullLoadEnable && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Half the finger's travel: a 40 px drag opens the header by 20 px.
				setHeaderHeight(getHeaderHeight() + (int) (dy / 2));
				mHeaderHint.setText(getHeaderHeight() > getHeaderContentHeight() ? R.string.xlistview_release
						: R.string.xlistview_pull);
				setSelection(0);
				// The event is consumed, so the list does not scroll while the header follows the
				// finger.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && getHeaderHeight() > 0) {
				// The gesture was a pull, not a tap on a row.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				if (getHeaderHeight() > getHeaderContentHeight()) {
					mRefreshing = true;
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderHint.setText(R.string.xlistview_loading);
					// The header is held at exactly the content height while loading.
					setHeaderHeight(getHeaderContentHeight());
					if (mListener != null)
						mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Told when a pull down asks for a load.
	 */
	public interface IXListViewListener {
		public void onRefresh();
	}
}
