/*
 * A horizontal hue strip that the user taps to pick a color. initView fixes the preferred size
 * once from device type and orientation, and onMeasure applies that size whatever the parent asks
 * for. The gradient bitmap is drawn lazily at the measured size and is shared by onDraw and by
 * sampling. A tap passes through the GestureDetector to onSingleTapUp, which clamps the point,
 * reads that pixel's color, redraws the marker and reports the color. Detaching recycles the
 * bitmaps; attaching decodes the marker again, and the gradient is rebuilt on next use.
 */
package com.ralderia.view.propertybar.imp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.propertybar.IntPropertyListener;

/**
 * The color picker view widget 
 *
 */
public class ColorPickerView extends View implements GestureDetector.OnGestureListener {
	/**
	 * Cached strip, null until first drawn or tapped and again after detach; its pixels are the
	 * colors reported.
	 */
	private Bitmap gradientBitmap;
	private PointF selectedPoint;
	private Bitmap pointBitmap;
	private Bitmap spareBitmap;
	/**
	 * Replaced in initView by half the marker bitmap's width, so the marker is drawn centered on
	 * the selected point.
	 */
	private float pointRadius = 30;
	private Paint paint;
	private Context context;
	/**
	 * Set by onMeasure; used as the clamping bounds and as the gradient bitmap size.
	 */
	private int viewWidth, viewHeight;
	private IntPropertyListener colorListener;
	private GestureDetector gestureDetector;
	private int preferredWidth, preferredHeight;
	/**
	 * Stays false until the first tap, so the marker is hidden and the initial point is never
	 * shown.
	 */
	private boolean hasSelection;
	private int selectedColor;

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private int toScreenPixels(int v) {
        return AppInstance.getInstance().getPageLoader().dipToPx(v);
	}

	/**
	 * initialise the view part
	 */
	private void initView() {
		if (AppInstance.getInstance().getPageLoader().isPad()) {
			// Pad layout: 320dp minus 80dp, so 240dp wide and 90dp high.
			preferredWidth = toScreenPixels(320) - toScreenPixels(80);
			preferredHeight = AppInstance.getInstance().getPageLoader()
					.dipToPxF(90.0F);
		} else {
			int px, py;
            px = AppInstance.getInstance().getReader().getMainFrame().getContentView()
                    .getWidth();
            py = AppInstance.getInstance().getReader().getMainFrame().getContentView()
                    .getHeight();
			Configuration cfg = context.getResources().getConfiguration();
			// Landscape takes the longer content side and a 42dp strip, portrait the shorter side
			// and 90dp. For example, content of 1080x1920 px in portrait gives a width of 1080 px
			// minus 72dp.
			if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				px = px > py ? px : py;
				preferredHeight = AppInstance.getInstance().getPageLoader()
						.dipToPxF(42.0F);
			} else {
				preferredHeight = AppInstance.getInstance().getPageLoader()
						.dipToPxF(90.0F);
				px = px < py ? px : py;
			}
			preferredWidth = px - toScreenPixels(72);
		}

		paint = new Paint();
		pointBitmap = decodePointBitmap();
		pointRadius = pointBitmap.getWidth() / 2;
		selectedPoint = new PointF(toScreenPixels(100), toScreenPixels(30));
		// The view is its own gesture listener; onTouchEvent feeds every event to this detector.
		gestureDetector = new GestureDetector(this);
	}

	private Bitmap decodePointBitmap() {
		return BitmapFactory.decodeResource(
				context.getResources(),
				AppResource.getResourceId(AppResource.R2.drawable,
						"_30700_pb_colorpicker_point_selected",
						R.drawable._30700_pb_colorpicker_point_selected));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detach recycles the marker, so a view attached again must decode it anew before drawing.
		if (pointBitmap == null || pointBitmap.isRecycled())
			pointBitmap = decodePointBitmap();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Nulling after recycle lets getGradientBitmap rebuild the strip instead of drawing a
		// recycled bitmap.
		if (gradientBitmap != null && !gradientBitmap.isRecycled())
			gradientBitmap.recycle();
		gradientBitmap = null;
		if (pointBitmap != null && !pointBitmap.isRecycled())
			pointBitmap.recycle();
		pointBitmap = null;
		if (spareBitmap != null && !spareBitmap.isRecycled())
			spareBitmap.recycle();
		spareBitmap = null;
		super.onDetachedFromWindow();
	};

	/**
	 * Clamps to the inclusive ranges [0, viewWidth] and [0, viewHeight]. A tap at x = -5 gives 0,
	 * and one at viewWidth + 10 gives viewWidth.
	 */
	private void movePointTo(float x, float y) {
		if (x < 0)
			selectedPoint.x = 0;
		else if (x > viewWidth)
			selectedPoint.x = viewWidth;
		else
			selectedPoint.x = x;

		if (y < 0)
			selectedPoint.y = 0;
		else if (y > viewHeight)
			selectedPoint.y = viewHeight;
		else
			selectedPoint.y = y;
	}

	/**
	 * get the pixel color
	 * @param x x coordinate
	 * @param y y coordinate
	 * @return int type color for the position(x,y)
	 */
	private int getPixelColor(float x, float y) {
		Bitmap bm = getGradientBitmap();

		int x1, y1;
		x1 = (int) x;
		y1 = (int) y;

		// movePointTo can yield exactly the width or height, one past the last pixel, so those are
		// pulled back to the last index.
		if (x1 >= bm.getWidth())
			x1 = bm.getWidth() - 1;
		if (y1 >= bm.getHeight())
			y1 = bm.getHeight() - 1;
		return bm.getPixel(x1, y1);
	}

	/**
	 * get the gradient bitmap
	 */
	private Bitmap getGradientBitmap() {
		// Must run after onMeasure, since Bitmap.createBitmap throws when the width or height is
		// zero.
		if (gradientBitmap == null) {
			Paint p1 = new Paint();
			p1.setStrokeWidth(1);

			gradientBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
					Bitmap.Config.ARGB_8888);
			Canvas gbmc = new Canvas(gradientBitmap);

			int w = gradientBitmap.getWidth();
			viewWidth = w;
			int h = gradientBitmap.getHeight();

			// With null positions the seven stops are spaced evenly, and red at both ends closes
			// the hue loop. The gradient runs only along x, so every row has the same color.
			int[] colors = new int[] { Color.RED, Color.MAGENTA, Color.BLUE,
					Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED };
			LinearGradient mLinearGradient = new LinearGradient(0, 0, w, 0,
					colors, null, Shader.TileMode.MIRROR);
			p1.setShader(mLinearGradient);

			gbmc.drawRect(0, 0, w, h, p1);
		}

		return gradientBitmap;
	}

	public void setColorListener(IntPropertyListener l) {
		colorListener = l;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the down event, so the detector receives the rest of the gesture
		// and can report the tap.
		return true;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas c) {

		Rect r = new Rect(0, 0, viewWidth, viewHeight);
		Bitmap bmH = getGradientBitmap();
		c.drawBitmap(bmH, null, r, paint);

		if (hasSelection) {
			c.drawBitmap(pointBitmap, (selectedPoint.x - pointRadius),
					(selectedPoint.y - pointRadius), paint);
		}
		super.onDraw(c);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings and drags are not consumed, so only a tap moves the marker.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the gradient size and the clamping bounds always match
		// the preferred size.
		viewWidth = preferredWidth;
		viewHeight = preferredHeight;
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float x, y;
		x = e.getX();
		y = e.getY();
		hasSelection = true;

		movePointTo(x, y);
		// Sampling at the clamped point keeps the reported color equal to the pixel under the
		// marker.
		selectedColor = getPixelColor(selectedPoint.x, selectedPoint.y);
		invalidate();
		// The listener is optional; it gets key 128 with the ARGB color.
		if (colorListener != null) {
			// report the picked color
			colorListener.onIntChanged(128L, selectedColor);
		}

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
