/*
 * Shape maths shared by the line and arrow tools. It builds line and arrow paths, finds redraw
 * bounds and arrow wings, places end handles beyond each end of the line and hit-tests them, and
 * clamps touch points inside the page. Static helpers store point pairs, style pairs and the
 * caption flag in AppParams. The constructor scales its pixel constants by the dp-to-pixel factor.
 * The static sizes are shared by every instance, and the wing points are scratch fields that each
 * wing calculation overwrites, so each result must be read before the next call.
 */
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

class LineGeometry {
	/**
	 * Used both as the drag-length threshold factor and as the arrow-wing length factor.
	 */
	protected static float minDragFactor = 6.0f;

	/**
	 * These static sizes are reassigned from fixed dp values in each constructor, so the most
	 * recently built instance sets them for all instances.
	 */
	private static float strokeWidth = 2.0f;
	private static float handleRadius = 5.0f;
	private static float hitRadius = 20.0f;

	private static Paint handlePaint = new Paint();
	protected float arrowLength = 5.0f;
	/**
	 * Output of computeArrowWings; overwritten by each call to createArrowPath or computeBounds.
	 */
	protected PointF leftWing = new PointF();
	protected PointF rightWing = new PointF();

	protected LineAnnotModule toolSet;
	LineGeometry(LineAnnotModule module) {
		toolSet = module;
		float pageScale = AppInstance.getInstance().getPageLoader()
				.dpToPixel(1.0f);
		// arrowLength is an instance field scaled in place once per instance, while the statics
		// are recomputed from constants so repeated construction does not compound them.
		arrowLength *= pageScale;
		strokeWidth = 2.0f * pageScale;
		handleRadius = 5.0f * pageScale;
		hitRadius = 20.0f * pageScale;
		handlePaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Lists that do not hold exactly two points are ignored; the stored points are copies.
	 */
	static void setPointPair(AppParams appparams,
			ArrayList<PointF> points) {
		if (points.size() == 2) {
			setStartPoint(appparams, points.get(0));
			setEndPoint(appparams, points.get(1));
		}
	}

	/**
	 * Returns null unless both endpoints are stored.
	 */
	static ArrayList<PointF> getPointPair(AppParams appparams) {
		PointF startPoint = getStartPoint(appparams);
		PointF endPoint = getEndPoint(appparams);
		ArrayList<PointF> points = null;
		if (startPoint != null && endPoint != null) {
			points = new ArrayList<PointF>();
			points.add(startPoint);
			points.add(endPoint);
		}
		return points;
	}

	static void setTextPair(AppParams appparams,
			ArrayList<String> styles) {
		// Like setPointPair, only a list of exactly two styles is stored.
		if (styles.size() == 2) {
			appparams.setValue(LINE_Annot.DATA_START_STYLE, styles.get(0));
			appparams.setValue(LINE_Annot.DATA_STOP_STYLE, styles.get(1));
		}
	}

	static ArrayList<String> getTextPair(AppParams appparams) {
		String startStyle = (String) appparams.getValue(LINE_Annot.DATA_START_STYLE);
		String endStyle = (String) appparams.getValue(LINE_Annot.DATA_STOP_STYLE);
		ArrayList<String> styles = null;
		if (startStyle != null && endStyle != null) {
			styles = new ArrayList<String>();
			styles.add(startStyle);
			styles.add(endStyle);
		}
		return styles;
	}

	static void setStartPoint(AppParams appparams, PointF point) {
		// A new PointF is stored, so later changes to the caller's point do not alter the stored
		// value.
		appparams.setValue(LINE_Annot.DATA_START_POINT, new PointF(point.x, point.y));
	}

	static PointF getStartPoint(AppParams appparams) {
		return (PointF) appparams.getValue(LINE_Annot.DATA_START_POINT);
	}

	static void setEndPoint(AppParams appparams, PointF point) {
		appparams.setValue(LINE_Annot.DATA_STOP_POINT, new PointF(point.x, point.y));
	}

	static PointF getEndPoint(AppParams appparams) {
		return (PointF) appparams.getValue(LINE_Annot.DATA_STOP_POINT);
	}

	static void setVisibleFlag(AppParams appparams, Boolean visible) {
		appparams.setValue(LINE_Annot.DATA_CAPTON, visible);
	}

	static Boolean getFlag(AppParams appparams) {
		return (Boolean) appparams.getValue(LINE_Annot.DATA_CAPTON);
	}

	/**
	 * Distance a handle reaches from its centre; at a scale of 2 this is 4 + 10 = 14 px.
	 */
	private float getHandleExtent()
	{
		return strokeWidth + handleRadius;
	}
	
	/**
	 * Returns 0 for the start handle, 1 for the end handle or -1 for neither. Handles sit at the
	 * extended ends from computeLineEnds and are tested with a square of half-size hitRadius. The
	 * start handle is checked first, so where the two squares overlap it wins.
	 */
	public int hitTestHandle(PointF start, PointF end, PointF point) {
		float ends[] = computeLineEnds(start, end);
		int handle = -1;
		RectF rectf = new RectF();
		for (int i = 0; i < (ends.length / 2); i++) {
			rectf.set(ends[i * 2], ends[i * 2 + 1], ends[i * 2], ends[i * 2 + 1]);
			rectf.inset(-hitRadius, -hitRadius);
			if (rectf.contains(point.x, point.y)) {
				handle = i;
				break;
			}
		}

		return handle;
	}

	public long getType() {
		return 7L;
	}

	protected Path createLinePath(PointF start, PointF end, float lineWidth) {
		Path path = new Path();
		path.moveTo(start.x, start.y);
		path.lineTo(end.x, end.y);
		return path;
	}

	protected Path createPathForTool(String toolType, PointF start, PointF end,
									 float lineWidth) {
		Path path;
		// A null or unrecognised tool name yields a plain line; only "LineArrow" adds the
		// arrowhead.
		if (toolType == null)
			path = createLinePath(start, end, lineWidth);
		else if (toolType.equals("LineArrow"))
			path = createArrowPath(start, end, lineWidth);
		else
			path = createLinePath(start, end, lineWidth);
		return path;
	}

	/**
	 * Returns the point arrowLength back from end toward start. If start equals end, the length is zero and
	 * the coordinates become NaN.
	 */
	public PointF shortenEnd(PointF start, PointF end) {
		PointF shortened = new PointF();
		float length = (float) Math.sqrt(((end.x - start.x) * (end.x - start.x))
			+ ((end.y - start.y) * (end.y - start.y)));
		shortened.x = (end.x - ((arrowLength / length) * (end.x - start.x)));
		shortened.y = (end.y - ((arrowLength / length) * (end.y - start.y)));
		return shortened;
	}

	LineAnnotTool getToolForType(String toolType) {
		// Any name other than "LineArrow", including null, gives the line tool.
		if ("LineArrow".equals(toolType))
			return toolSet.arrowTool;
		else
			return toolSet.lineTool;
	}

	/**
	 * Each handle is drawn as an opaque white disc, then outlined in the given colour and alpha.
	 */
	public void drawHandles(Canvas canvas, PointF start, PointF end, int color, int alpha) {
		float ends[] = computeLineEnds(start, end);
		for (int k = 0; k < ends.length; k += 2) {
			handlePaint.setColor(-1);
			handlePaint.setAlpha(255);
			handlePaint.setStyle(android.graphics.Paint.Style.FILL);
			canvas.drawCircle(ends[k], ends[k + 1], handleRadius, handlePaint);

			handlePaint.setColor(color);
			handlePaint.setAlpha(alpha);
			handlePaint.setStyle(android.graphics.Paint.Style.STROKE);
			canvas.drawCircle(ends[k], ends[k + 1], handleRadius, handlePaint);
		}

	}

	/**
	 * Each wing is the line direction rotated by ±30 degrees, scaled to minDragFactor * lineWidth and
	 * subtracted from the tip (end). For example, a line heading along +x with lineWidth = 2 gets wings 12
	 * back from the tip.
	 */
	protected void computeArrowWings(PointF start, PointF end, float lineWidth,
									 PointF outLeft, PointF outRight) {
		// wings at +/- 30 degrees (pi / 6) from the line direction
		double wingAngle = 0.52359879016876221D;
		double wingLength = minDragFactor * lineWidth;
		// With the flag set, rotateVector scales the rotated direction to wingLength. A
		// zero-length line yields a zero vector, so both wings fall on the tip.
		double vector[] = rotateVector(end.x - start.x, end.y - start.y, wingAngle, true, wingLength);
		double vector1[] = rotateVector(end.x - start.x, end.y - start.y, -wingAngle, true, wingLength);
		double leftX = end.x - vector[0];
		double leftY = end.y - vector[1];
		double rightX = end.x - vector1[0];
		double rightY = end.y - vector1[1];
		outLeft.set((float) leftX, (float) leftY);
		outRight.set((float) rightX, (float) rightY);
	}

	/**
	 * Treats the rectangle's corners as the line's ends and unions in the extended handle
	 * positions. It then grows the rectangle by the handle extent so that the handle circles drawn
	 * there fit inside it.
	 */
	public void expandBounds(RectF rectf) {
		float ends[] = computeLineEnds(new PointF(rectf.left, rectf.top),
				new PointF(rectf.right, rectf.bottom));
		rectf.union(ends[0], ends[1], ends[2], ends[3]);
		rectf.inset(-getHandleExtent(), -getHandleExtent());
	}

	/**
	 * The margin is the handle extent plus AnnotUtil.getDefaultItemCount() plus half the line
	 * width. For example, with a margin of 20 on a 600-wide page, x is limited to 20..580.
	 */
	public void clampToPage(PageView pageview, PointF point, float lineWidth) {
		float margin = getHandleExtent()
				+ AnnotUtil.getDefaultItemCount()
				+ (lineWidth / 2F);
		point.x = Math.max(margin, point.x);
		point.y = Math.max(margin, point.y);
		int pageWidth = pageview.getPageWidth();
		int pageHeight = pageview.getPageHeight();
		point.x = Math.min(pageWidth - margin, point.x);
		point.y = Math.min(pageHeight - margin, point.y);
	}
	/**
	 * Rotates (x, y) by angle radians. Only the flag=true branch writes result; otherwise both
	 * entries stay 0.
	 */
	protected double[] rotateVector(float x, float y, double angle, boolean flag, double length) {
		double result[] = new double[2];
		double x1 = ((double) x * Math.cos(angle)) - ((double) y * Math.sin(angle));
		double y1 = ((double) x * Math.sin(angle)) + ((double) y * Math.cos(angle));
		
		if (flag) {
			// scale the rotated vector to the given length
			double norm = Math.sqrt((x1 * x1) + (y1 * y1));
			double scaledX;
			double scaledY;
			if (norm == 0.0D) {
				scaledX = 0.0D;
				scaledY = 0.0D;
			} else {
				scaledX = (x1 / norm) * length;
				scaledY = (y1 / norm) * length;
			}
			result[0] = scaledX;
			result[1] = scaledY;
		}
		return result;
	}

	/**
	 * Draws the shaft, then moves to the left wing and draws through the tip to the right wing,
	 * giving an open V at the end point.
	 */
	protected Path createArrowPath(PointF start, PointF end, float lineWidth) {
		computeArrowWings(start, end, lineWidth, leftWing, rightWing);
		Path path = new Path();
		path.moveTo(start.x, start.y);
		path.lineTo(end.x, end.y);
		path.moveTo(leftWing.x, leftWing.y);
		path.lineTo(end.x, end.y);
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
	 * Pushes each end outward by arrowLength along the line. For example, (0,0) to (10,0) with
	 * arrowLength 5 gives (-5,0) and (15,0). Coincident points give a length of 0, and all the
	 * coordinates become NaN.
	 */
	public float[] computeLineEnds(PointF start, PointF end) {
		PointF startOut = new PointF();
		PointF endOut = new PointF();
		float length = (float) Math.sqrt(((end.x - start.x) * (end.x - start.x))
				+ ((end.y - start.y) * (end.y - start.y)));
		startOut.x = (start.x + ((arrowLength / length) * (start.x - end.x)));
		startOut.y = (start.y + ((arrowLength / length) * (start.y - end.y)));
		endOut.x = (end.x + ((arrowLength / length) * (end.x - start.x)));
		endOut.y = (end.y + ((arrowLength / length) * (end.y - start.y)));
		return (new float[] { startOut.x, startOut.y, endOut.x, endOut.y });
	}

	/**
	 * Boxes start, end and both arrow wings, even for plain lines, then grows the box by pWidth on
	 * every side. For example, (0,0) to (100,0) with width 2 gives wings near (89.6, ±6) and a box
	 * of -2..102 by -8..8.
	 */
	protected RectF computeBounds(PointF start, PointF end, float pWidth) {
		RectF rectf = new RectF();
		computeArrowWings(start, end, pWidth, leftWing, rightWing);
		rectf.left = Math.min(Math.min(start.x, end.x), Math.min(
				leftWing.x, rightWing.x));
		rectf.top = Math.min(Math.min(start.y, end.y), Math.min(
				leftWing.y, rightWing.y));
		rectf.right = Math.max(Math.max(start.x, end.x), Math.max(
				leftWing.x, rightWing.x));
		rectf.bottom = Math.max(Math.max(start.y, end.y), Math.max(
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
	 * Returns null for any tool other than "LineArrow".
	 */
	ArrayList<String> getArrowOptions(String toolType) {
		ArrayList<String> options = null;
		if (toolType != null && toolType.equals("LineArrow")) {
			options = new ArrayList<String>();
			options.add("None");
			options.add("OpenArrow");
		}
		return options;
	}
}
