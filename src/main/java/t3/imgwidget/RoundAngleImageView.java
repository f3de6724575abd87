/*
 * Radii are held as the eight values Path.addRoundRect expects. The canvas is clipped to that path
 * before the image draws.
 */
package t3.imgwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose four corners are rounded by their own radii.
 */
public class RoundAngleImageView extends ImageView {
	/**
	 * All zero at first, so the view draws square corners until setParameters runs.
	 */
	private float[] radii = new float[8];

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParameters(int liftUp, int liftDown, int rightDown, int rightUp, int round) {
		// Each corner gets equal x and y radii, in the order addRoundRect reads: liftUp, rightUp,
		// rightDown, liftDown.
		radii = new float[] { liftUp, liftUp, rightUp, rightUp, rightDown, rightDown, liftDown, liftDown };
	}

	/**
	 * Redraws with the radii set by setParameters.
	 */
	public void initGo() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
		// save and restore keep the clip from affecting later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
