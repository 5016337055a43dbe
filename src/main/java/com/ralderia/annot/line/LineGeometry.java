package com.ralderia.annot.line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;

import java.util.ArrayList;

/**
 * Shape maths shared by the line and arrow tools: paths, bounds, endpoint handles, hit testing and
 * page clamping, all in view pixels.
 */
class LineGeometry {
	/**
	 * Also sets the arrow wing length, which is minDragFactor times the pen width.
	 */
	protected static float minDragFactor = 6.0f;

	private static float strokeWidth = 2.0f;
	private static float handleRadius = 5.0f;
	private static float hitRadius = 20.0f;

	/**
	 * Static, so every instance shares one paint and its stroke width.
	 */
	private static Paint handlePaint = new Paint();
	protected float arrowLength = 5.0f;
	protected PointF leftWing = new PointF();
	protected PointF rightWing = new PointF();

	protected LineAnnotModule toolSet;
	/**
	 * Converts the base sizes to pixels using the page loader's scale for 1.0.
	 */
	LineGeometry(LineAnnotModule lineannotmodule) {
		toolSet = lineannotmodule;
		float pageScale = AppInstance.getInstance().getPageLoader()
				.dpToPixel(1.0f);
		arrowLength *= pageScale;
		strokeWidth = 2.0f * pageScale;
		handleRadius = 5.0f * pageScale;
		hitRadius = 20.0f * pageScale;
		handlePaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * AppParams slots: 1 is the start point, 2 the end point, 3 and 4 the text pair, 5 the visible
	 * flag. A list that does not have exactly two entries is ignored.
	 */
	static void setPointPair(AppParams appparams,
			ArrayList<PointF> arraylist) {
		if (arraylist.size() == 2) {
			setStartPoint(appparams, arraylist.get(0));
			setEndPoint(appparams, arraylist.get(1));
		}
	}

	/**
	 * Returns null unless both points are present.
	 */
	static ArrayList<PointF> getPointPair(AppParams appparams) {
		PointF pointf = getStartPoint(appparams);
		PointF pointf1 = getEndPoint(appparams);
		ArrayList<PointF> arraylist = null;
		if (pointf != null && pointf1 != null) {
			arraylist = new ArrayList<PointF>();
			arraylist.add(pointf);
			arraylist.add(pointf1);
		}
		return arraylist;
	}

	static void setTextPair(AppParams appparams,
			ArrayList<String> arraylist) {
		if (arraylist.size() == 2) {
			appparams.setValue(3, arraylist.get(0));
			appparams.setValue(4, arraylist.get(1));
		}
	}

	static ArrayList<String> getTextPair(AppParams appparams) {
		String s = (String) appparams.getValue(3);
		String s1 = (String) appparams.getValue(4);
		ArrayList<String> arraylist = null;
		if (s != null && s1 != null) {
			arraylist = new ArrayList<String>();
			arraylist.add(s);
			arraylist.add(s1);
		}
		return arraylist;
	}

	static void setStartPoint(AppParams appparams, PointF f) {
		// Stores a copy, so later changes to the caller's point do not affect the stored value.
		appparams.setValue(1, new PointF(f.x, f.y));
	}

	static PointF getStartPoint(AppParams appparams) {
		return (PointF) appparams.getValue(1);
	}

	static void setEndPoint(AppParams appparams, PointF f) {
		appparams.setValue(2, new PointF(f.x, f.y));
	}

	static PointF getEndPoint(AppParams appparams) {
		return (PointF) appparams.getValue(2);
	}

	static void setVisibleFlag(AppParams appparams, Boolean boolean1) {
		appparams.setValue(5, boolean1);
	}

	static Boolean getFlag(AppParams appparams) {
		return (Boolean) appparams.getValue(5);
	}

	private float getHandleExtent()
	{
		return strokeWidth + handleRadius;
	}
	
	/**
	 * Returns 0 for the start handle, 1 for the end handle, or -1 for neither. Each hit box is a
	 * square hitRadius on each side of the handle. The start handle is tested first, so it wins
	 * where the two boxes overlap.
	 */
	public int hitTestHandle(PointF f, PointF f1, PointF f2) {
		float af[] = computeLineEnds(f, f1);
		int j = -1;
		RectF rectf = new RectF();
		for (int i = 0; i < (af.length / 2); i++) {
			rectf.set(af[i * 2], af[i * 2 + 1], af[i * 2], af[i * 2 + 1]);
			rectf.inset(-hitRadius, -hitRadius);
			if (rectf.contains(f2.x, f2.y)) {
				j = i;
				break;
			}
		}

		return j;
	}

	public long getType() {
		return 7L;
	}

	protected Path createLinePath(PointF f, PointF f1, float f2) {
		Path path = new Path();
		path.moveTo(f.x, f.y);
		path.lineTo(f1.x, f1.y);
		return path;
	}

	protected Path createPathForTool(String toolType, PointF f, PointF f1,
									 float f2) {
		Path path;
		if (toolType == null)
			path = createLinePath(f, f1, f2);
		else if (toolType.equals("LineArrow"))
			path = createArrowPath(f, f1, f2);
		else
			path = createLinePath(f, f1, f2);
		return path;
	}

	/**
	 * Returns the point arrowLength back from f1 toward f. If f equals f1, the length is zero and
	 * the coordinates become NaN.
	 */
	public PointF shortenEnd(PointF f, PointF f1) {
		PointF pointf2 = new PointF();
		float f2 = (float) Math.sqrt(((f1.x - f.x) * (f1.x - f.x))
			+ ((f1.y - f.y) * (f1.y - f.y)));
		pointf2.x = (f1.x - ((arrowLength / f2) * (f1.x - f.x)));
		pointf2.y = (f1.y - ((arrowLength / f2) * (f1.y - f.y)));
		return pointf2;
	}

	LineAnnotTool getToolForType(String t) {
		// Any name other than "LineArrow" maps to the line tool.
		if ("LineArrow".equals(t))
			return toolSet.arrowTool;
		else
			return toolSet.lineTool;
	}

	/**
	 * Each handle is drawn as an opaque white disc, then outlined in colour i with alpha j.
	 */
	public void drawHandles(Canvas canvas, PointF f, PointF f1, int i, int j) {
		float af[] = computeLineEnds(f, f1);
		for (int k = 0; k < af.length; k += 2) {
			handlePaint.setColor(-1);
			handlePaint.setAlpha(255);
			handlePaint.setStyle(android.graphics.Paint.Style.FILL);
			canvas.drawCircle(af[k], af[k + 1], handleRadius, handlePaint);

			handlePaint.setColor(i);
			handlePaint.setAlpha(j);
			handlePaint.setStyle(android.graphics.Paint.Style.STROKE);
			canvas.drawCircle(af[k], af[k + 1], handleRadius, handlePaint);
		}

	}

	/**
	 * Each wing is the line direction rotated by ±30 degrees, scaled to minDragFactor * f2 and
	 * subtracted from the tip f1. For example, a line heading along +x with f2 = 2 gets wings 12
	 * back from the tip.
	 */
	protected void computeArrowWings(PointF f, PointF f1, float f2,
									 PointF pointf2, PointF pointf3) {
		// wings at +/- 30 degrees (pi / 6) from the line direction
		double d = 0.52359879016876221D;
		double d1 = minDragFactor * f2;
		double vector[] = rotateVector(f1.x - f.x, f1.y - f.y, d, true, d1);
		double vector1[] = rotateVector(f1.x - f.x, f1.y - f.y, -d, true, d1);
		double d2 = f1.x - vector[0];
		double d3 = f1.y - vector[1];
		double d4 = f1.x - vector1[0];
		double d5 = f1.y - vector1[1];
		pointf2.set((float) d2, (float) d3);
		pointf3.set((float) d4, (float) d5);
	}

	/**
	 * Treats the rect corners as line ends and grows the rect to cover both handles plus their
	 * radius and stroke.
	 */
	public void expandBounds(RectF rectf) {
		float af[] = computeLineEnds(new PointF(rectf.left, rectf.top),
				new PointF(rectf.right, rectf.bottom));
		rectf.union(af[0], af[1], af[2], af[3]);
		rectf.inset(-getHandleExtent(), -getHandleExtent());
	}

	/**
	 * Margin = handle extent + default item count + half the pen width, and the point is kept in
	 * [margin, size - margin]. On a page narrower than twice the margin, the upper bound wins.
	 */
	public void clampToPage(PageView pageview, PointF pointf, float f) {
		float f1 = getHandleExtent()
				+ AnnotUtil.getDefaultItemCount()
				+ (f / 2F);
		pointf.x = Math.max(f1, pointf.x);
		pointf.y = Math.max(f1, pointf.y);
		int i = pageview.getPageWidth();
		int j = pageview.getPageHeight();
		pointf.x = Math.min(i - f1, pointf.x);
		pointf.y = Math.min(j - f1, pointf.y);
	}
	/**
	 * Rotates (x, y) by angle radians. The result is filled only when flag is set; otherwise it
	 * stays {0, 0}. A zero-length vector also yields {0, 0}.
	 */
	protected double[] rotateVector(float x, float y, double angle, boolean flag, double d1) {
		double ad[] = new double[2];
		double x1 = ((double) x * Math.cos(angle)) - ((double) y * Math.sin(angle));
		double y1 = ((double) x * Math.sin(angle)) + ((double) y * Math.cos(angle));
		
		if (flag) {
			// scale the rotated vector to length d1
			double d4 = Math.sqrt((x1 * x1) + (y1 * y1));
			double d5;
			double d6;
			if (d4 == 0.0D) {
				d5 = 0.0D;
				d6 = 0.0D;
			} else {
				d5 = (x1 / d4) * d1;
				d6 = (y1 / d4) * d1;
			}
			ad[0] = d5;
			ad[1] = d6;
		}
		return ad;
	}

	protected Path createArrowPath(PointF f, PointF f1, float f2) {
		computeArrowWings(f, f1, f2, leftWing, rightWing);
		Path path = new Path();
		path.moveTo(f.x, f.y);
		path.lineTo(f1.x, f1.y);
		// moveTo starts a separate subpath so the two wings meet at the tip without a stroke
		// joining them to the shaft's start.
		path.moveTo(leftWing.x, leftWing.y);
		path.lineTo(f1.x, f1.y);
		path.lineTo(rightWing.x, rightWing.y);
		return path;
	}

	String getHandlerName(String toolType) {
		if (toolType.equals("LineArrow"))
			return "ArrowToolHandler";
		else
			return "LineToolHandler";
	}

	/**
	 * Returns {sx, sy, ex, ey}: each end pushed arrowLength outward along the line. For example,
	 * (0,0) to (10,0) with arrowLength 5 gives (-5,0) and (15,0).
	 */
	public float[] computeLineEnds(PointF f, PointF f1) {
		PointF pointf2 = new PointF();
		PointF pointf3 = new PointF();
		float f2 = (float) Math.sqrt(((f1.x - f.x) * (f1.x - f.x))
				+ ((f1.y - f.y) * (f1.y - f.y)));
		pointf2.x = (f.x + ((arrowLength / f2) * (f.x - f1.x)));
		pointf2.y = (f.y + ((arrowLength / f2) * (f.y - f1.y)));
		pointf3.x = (f1.x + ((arrowLength / f2) * (f1.x - f.x)));
		pointf3.y = (f1.y + ((arrowLength / f2) * (f1.y - f.y)));
		return (new float[] { pointf2.x, pointf2.y, pointf3.x, pointf3.y });
	}

	/**
	 * Wings are included even for plain lines, and the box is then grown by pWidth on every side.
	 * This overwrites the shared leftWing and rightWing.
	 */
	protected RectF computeBounds(PointF f, PointF f1, float pWidth) {
		RectF rectf = new RectF();
		computeArrowWings(f, f1, pWidth, leftWing, rightWing);
		rectf.left = Math.min(Math.min(f.x, f1.x), Math.min(
				leftWing.x, rightWing.x));
		rectf.top = Math.min(Math.min(f.y, f1.y), Math.min(
				leftWing.y, rightWing.y));
		rectf.right = Math.max(Math.max(f.x, f1.x), Math.max(
				leftWing.x, rightWing.x));
		rectf.bottom = Math.max(Math.max(f.y, f1.y), Math.max(
				leftWing.y, rightWing.y));
		rectf.inset( - pWidth, - pWidth);
		return rectf;
	}

	String getToolCode(String toolType) {
		if (toolType.equals("LineArrow"))
			return "ARROW";
		else
			return "LINE";
	}

	String getToolLabel(String toolType) {
		if (toolType.equals("LineArrow"))
			return "Arrow";
		else
			return "Line";
	}

	/**
	 * Only the arrow tool has options. Every other name gets null.
	 */
	ArrayList<String> getArrowOptions(String toolType) {
		ArrayList<String> arraylist = null;
		if (toolType != null && toolType.equals("LineArrow")) {
			arraylist = new ArrayList<String>();
			arraylist.add("None");
			arraylist.add("OpenArrow");
		}
		return arraylist;
	}
}
