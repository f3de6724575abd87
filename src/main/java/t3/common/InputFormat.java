/*
 * Static helpers that attach behaviour to text fields, check plates and measure distances.
 * convertCapitalize adds to a field's filters, while monitorWordSum replaces them all. Each
 * watcher helper adds a new listener on every call, so calling one twice on a field updates its
 * target twice.
 */
package t3.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class InputFormat {
	/**
	 * Letters typed into the field become capitals.
	 */
	public static void convertCapitalize(EditText edit) {
		// Copies the existing filters and appends AllCaps, so a length limit already set stays in
		// force.
		InputFilter[] old = edit.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter.AllCaps();
		edit.setFilters(filters);
	}

	/**
	 * A plate: a province character, a letter, then five letters or digits (the last may be a
	 * character such as 学 or 挂).
	 */
	public static boolean isPlateNumber(String plate) {
		// The text is upper-cased first, so lower-case letters still match. The anchored pattern
		// needs exactly seven characters, and null gives false.
		return plate != null && plate.toUpperCase().matches("^[\u4e00-\u9fa5][A-Z][A-Z0-9]{4}[A-Z0-9\u4e00-\u9fa5]$");
	}

	/**
	 * The field shows its text and takes no input.
	 */
	public static void ForbidEdit(EditText edit) {
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		edit.setKeyListener(null);
	}

	/**
	 * The distance in metres between two points given as longitude and latitude.
	 */
	public static double GpsDistens(double lon1, double lat1, double lon2, double lat2) {
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		// Haversine formula on a sphere of radius 6378137 m. Two points one degree of latitude
		// apart on one meridian give about 111319 m.
		double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
	}

	/**
	 * Holds the field to max characters and shows "count/max" in the counter as the user types.
	 */
	public static void monitorWordSum(final EditText edit, final TextView counter, final int max, Context context) {
		// Replaces every filter, so an AllCaps added earlier by convertCapitalize is dropped.
		// Adding AllCaps afterwards keeps both.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		// Set at once so pre-filled text shows its count before any edit.
		counter.setText(edit.length() + "/" + max);
		edit.addTextChangedListener(new Watcher() {
			@Override
			public void afterTextChanged(Editable s) {
				counter.setText(s.length() + "/" + max);
			}
		});
	}

	/**
	 * The text view follows what is typed into the field.
	 */
	public static void TextForTextView(EditText edit, final TextView view, Context context) {
		edit.addTextChangedListener(new Watcher() {
			@Override
			public void afterTextChanged(Editable s) {
				view.setText(s.toString());
			}
		});
	}

	/**
	 * Empty before and on callbacks, so the anonymous watchers only need afterTextChanged.
	 */
	private abstract static class Watcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
