/*
 * Stateless display helpers that convert dp to pixels and back from the context's display density,
 * read the screen size, snapshot views and pick bitmap decode sample sizes.
 */
package com.tx.ibusiness.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class ViewHelper {
	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5, which is 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The view as drawn at its present size.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		// The view must already be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * The power-of-two inSampleSize that keeps the decoded image within maxPixels.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int maxPixels) {
		int size = 1;
		// The size doubles while the next halving still leaves at least maxPixels. Example: a
		// 4000x3000 image with maxPixels 1,000,000 tests 2000x1500 (3,000,000, so size becomes 2),
		// then 1000x750 (750,000) and returns 2. The product is computed as a long, and a
		// maxPixels of 0 or less returns 1.
		if (maxPixels > 0)
			while ((long) (options.outWidth / (size * 2)) * (options.outHeight / (size * 2)) >= maxPixels)
				size *= 2;
		return size;
	}
}
