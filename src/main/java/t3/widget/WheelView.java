/*
 * Draws a column of adapter item views around a highlighted middle band and turns drags and taps
 * into changes of the current index. Each draw asks the adapter for every row again, sizes it to
 * the view's width and one item height, and paints it at a pixel offset. Only the index and the
 * drag offset last between frames. Drags go through scroll, which moves the offset and steps the
 * index once a whole item has passed. Every index change goes through setCurrentItem, the one
 * place listeners are told.
 */
package t3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the adapter's items in a column, the current one in the middle band. Dragging
 * scrolls it item by item; a tap on an item makes it current.
 */
public class WheelView extends View {

	/** Items shown at once; the middle one is current. */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;

	private int currentItem = 0;

	/** How far the column is dragged from the current item, in pixels; down is positive. */
	private int scrollingOffset = 0;

	/**
	 * Y of the previous touch event, so each move scrolls by the distance since that event and not
	 * since the press.
	 */
	private float lastY;

	/**
	 * Set by any move; on release it tells a drag, which snaps back, from a tap, which picks the
	 * tapped row.
	 */
	private boolean isScrollingPerformed;

	/**
	 * Cached height of item 0; zero means not measured yet.
	 */
	private int itemHeight = 0;

	/** Parent handed to the adapter for the item views it makes. */
	private FrameLayout itemsParent;

	private Paint centerPaint = new Paint();

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new FrameLayout(context);
		centerPaint.setColor(0x3343A9CF);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Zeroed so the next getItemHeight measures the new adapter's first item; the layout
		// request follows because the wanted height is five of those.
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the adapter's items is ignored. A change is reported to the changing
	 * listeners.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		// Measures item 0 with no size limits and caches the result. With no items, or a measured
		// height of zero, it falls back to 40 dp without caching, so a later call tries again.
		if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View item = viewAdapter.getItem(0, null, itemsParent);
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = item.getMeasuredHeight();
		}
		if (itemHeight <= 0)
			return (int) (40 * getResources().getDisplayMetrics().density);
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five item heights, 200 px for 40 px items, unless the parent's spec is exact or
		// allows less.
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null)
			return;
		int height = getItemHeight();
		// Top of the middle band: in a 200 px view with 40 px items this is 80.
		int top = (getHeight() - height) / 2;
		canvas.drawRect(0, top, getWidth(), top + height, centerPaint);
		int count = viewAdapter.getItemsCount();
		// One extra row on each side (i from -3 to 3 for five visible) draws the rows a drag pulls
		// in from the edges.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count)
				continue;
			View item = viewAdapter.getItem(index, null, itemsParent);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), height);
			canvas.save();
			// Row i sits i item heights from the band, shifted by the drag: with top 80, height 40
			// and offset 10, row -1 is drawn at 50.
			canvas.translate(0, top + i * height + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null)
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking the gesture as its own drag.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			isScrollingPerformed = true;
			scroll((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				// Settles on the item nearest the middle.
				int height = getItemHeight();
				// Past half an item the index steps once more in the drag's direction: offset 25
				// with 40 px items moves to the previous item.
				if (Math.abs(scrollingOffset) > height / 2)
					setCurrentItem(currentItem - Integer.signum(scrollingOffset));
				scrollingOffset = 0;
				isScrollingPerformed = false;
				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A tap picks a row by its distance from the centre in items, rounded: y 170 in a
				// 200 px view with 40 px items gives 1.75, so the item two past the current one.
				// setCurrentItem drops indexes outside the list.
				setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / getItemHeight()));
			}
			break;
		}
		// The event is always consumed, even when disabled, so the view receives the rest of the
		// gesture.
		return true;
	}

	/**
	 * Moves the column by dy pixels; each whole item passed makes the next one current. It stops at
	 * the first and the last item.
	 */
	private void scroll(int dy) {
		int height = getItemHeight();
		int count = viewAdapter.getItemsCount();
		if (count == 0)
			return;
		scrollingOffset += dy;
		// Integer division truncates toward zero, so only whole items move the index: with height
		// 40, current 5 and offset 90, the target is 3 and the offset left is 10.
		int target = currentItem - scrollingOffset / height;
		target = Math.max(0, Math.min(count - 1, target));
		scrollingOffset -= (currentItem - target) * height;
		setCurrentItem(target);
		// At either end the leftover offset is dropped, so the column can't be dragged past its
		// first or last item.
		if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0))
			scrollingOffset = 0;
		invalidate();
	}
}
