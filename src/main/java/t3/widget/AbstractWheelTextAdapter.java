/*
 * Subclasses supply the item count and getItemText. getItem reuses a cached TextView when given
 * one, restyles it on every call and appends the unit. Empty slots give null, and data-set
 * observers are never kept.
 */
package t3.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are TextViews: getItemText followed by the text type, the unit the
 * wheel counts in (e.g. 时, 分, 年).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;

	/**
	 * In sp, applied on every getItem call, so a change shows on the next item drawn.
	 */
	private int textSize = 18;

	private String textType = "";

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * The unit shown after every item.
	 */
	public void setTextType(String textType) {
		// null is stored as the empty string, so the unit never reads as the word null.
		this.textType = textType == null ? "" : textType;
	}

	protected abstract CharSequence getItemText(int index);

	protected void configureTextView(TextView view) {
		view.setTextColor(Color.parseColor("#333333"));
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// An index out of range gives null rather than throwing.
		if (index < 0 || index >= getItemsCount())
			return null;
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		// Styling is applied every time, so a recycled view keeps none of its earlier styling.
		configureTextView(view);
		CharSequence text = getItemText(index);
		// A null item text shows empty, with no unit. Item 9 with the unit 时 shows 9时.
		view.setText(text == null ? "" : text + textType);
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// The wheel leaves the places before the first and after the last item blank.
		return null;
	}

	// The items never change once the adapter is set, so there is nothing to notify.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
