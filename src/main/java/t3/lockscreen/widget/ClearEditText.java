/*
 * The clear icon is the right compound drawable. updateClearIcon swaps it in or out whenever the
 * focus, the text or isClear changes. onTouchEvent treats an ACTION_UP inside that drawable's span
 * as a tap on it.
 */
package t3.lockscreen.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import t3.lockscreen.R;

/**
 * An EditText with a clear button at its end, shown while it has focus and text. setIsClear(false)
 * takes the button away, for a value the user may not change.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;
	private boolean isClear = true;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable. One set in the layout is kept; otherwise edit_clear is
		// used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null)
			mClearDrawable = getResources().getDrawable(R.drawable.edit_clear);
		// setCompoundDrawables draws with the bounds it is given, so bounds must be set before the
		// drawable is used.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	public void setIsClear(boolean isClear) {
		this.isClear = isClear;
		updateClearIcon();
	}

	private void updateClearIcon() {
		boolean visible = isClear && hasFocus() && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// TextView's constructor sets the text before this class has its drawable.
		if (mClearDrawable != null)
			updateClearIcon();
	}

	/**
	 * A tap released on the clear button empties the field.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The span runs from the start of the right total padding, which includes the drawable, to
		// the inner padding edge. It is only checked while the icon shows. The event still goes to
		// super, so normal touch handling continues.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
