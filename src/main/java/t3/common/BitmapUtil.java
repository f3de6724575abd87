/*
 * Loads bitmaps from resources and draws a bitmap over a coloured rounded rectangle to give it a
 * drop shadow.
 */
package t3.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapUtil {
	public static Bitmap ReadBitmapById(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * The bitmap over a rounded shadow of the given colour, shifted down by pos pixels.
	 */
	public static Bitmap shadowBitmap(Bitmap bitmap, int pos, String color, int round) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + pos, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor(color));
		// The rectangle is the bitmap's size but pos lower, and it is drawn first, so the image
		// covers it and only a strip pos high shows below; round sets both corner radii.
		canvas.drawRoundRect(new RectF(0, pos, bitmap.getWidth(), bitmap.getHeight() + pos), round, round, paint);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return out;
	}
}
