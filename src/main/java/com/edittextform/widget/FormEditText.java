/*
 * Makes the library's validating EditText available under this package for layouts to name; the
 * constructor only passes the inflation context and attributes up.
 */
package com.edittextform.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * android-form-edittext's validating EditText under this name: the rules (testType, emptyAllowed,
 * customRegexp, testErrorString) are set in the layouts, testValidity() checks them and shows the error.
 */
public class FormEditText extends com.andreabaccega.widget.FormEditText {

	public FormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
