package com.ralderia.view.annotreply;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

/**
 * Geometry of a selected annotation's frame in page-view pixels: the frame around the annot's
 * bbox, its eight resize handles (0..7 clockwise from the top-left corner), the matrix of a move
 * (drag mode 0) or a resize by one handle (drag mode 1), keeping the frame inside the page, and
 * drawing the frame.
 */
public class AnnotGeometry
{
  /** Gap between an annot's bbox and its selection frame, in pixels. */
  private static final float FRAME_GAP = 5.0f;
  /** Radius of a resize handle, in pixels. */
  private static final float HANDLE_RADIUS = 5.0f;
  /** A touch this far (pixels) from a handle's centre still hits it. */
  private static final float HANDLE_SLOP = 20.0f;

  /** The selection frame of annot on pageView: its bbox in page-view pixels, outset by the gap. */
  public static RectF getFrame(PageView pageView, DM_Annot annot)
  {
    RectF rect = annot.getBBox().toRectF();
    pageView.pdfToPageViewRect(rect);
    rect.sort();
    rect.inset(-FRAME_GAP, -FRAME_GAP);
    return rect;
  }

  /** The selection frame of annot while it is dragged by (dx, dy) in the given mode / handle. */
  public static RectF computeViewRect(PageView pageView, DM_Annot annot, int dragMode, int dragHandle, float dx, float dy)
  {
    RectF rect = annot.getBBox().toRectF();
    pageView.pdfToPageViewRect(rect);
    rect.sort();
    dragMatrix(rect, dragMode, dragHandle, dx, dy).mapRect(rect);
    rect.sort();
    rect.inset(-FRAME_GAP, -FRAME_GAP);
    return rect;
  }

  public static RectF calcDragRect(PageView pageView, DM_Annot annot, int dragMode, int dragHandle, float dx, float dy)
  {
    return computeViewRect(pageView, annot, dragMode, dragHandle, dx, dy);
  }

  /** Outsets rect by what a frame and its handles take outside it, so invalidating it repaints them. */
  public static void outsetForHandles(RectF rect)
  {
    float margin = HANDLE_RADIUS + 2;
    rect.inset(-margin, -margin);
  }

  /**
   * The matrix taking rect to where a drag of (dx, dy) puts it: a translation for drag mode 0,
   * for mode 1 a scale about the handle opposite dragHandle that moves dragHandle's edges only.
   */
  public static Matrix dragMatrix(RectF rect, int dragMode, int dragHandle, float dx, float dy)
  {
    Matrix matrix = new Matrix();
    if (dragMode == 0)
    {
      matrix.setTranslate(dx, dy);
      return matrix;
    }
    if (dragMode != 1 || dragHandle < 0 || dragHandle > 7)
      return matrix;
    float left = rect.left, top = rect.top, right = rect.right, bottom = rect.bottom;
    boolean moveLeft = dragHandle == 0 || dragHandle == 6 || dragHandle == 7;
    boolean moveRight = dragHandle == 2 || dragHandle == 3 || dragHandle == 4;
    boolean moveTop = dragHandle == 0 || dragHandle == 1 || dragHandle == 2;
    boolean moveBottom = dragHandle == 4 || dragHandle == 5 || dragHandle == 6;
    float sx = 1, sy = 1, px = left, py = top;
    float width = right - left, height = bottom - top;
    if (moveLeft && width != 0) { sx = (width - dx) / width; px = right; }
    if (moveRight && width != 0) { sx = (width + dx) / width; px = left; }
    if (moveTop && height != 0) { sy = (height - dy) / height; py = bottom; }
    if (moveBottom && height != 0) { sy = (height + dy) / height; py = top; }
    matrix.setScale(sx, sy, px, py);
    return matrix;
  }

  /** The handle (0..7) of frame under point, or -1. */
  public static int handleAt(RectF frame, PointF point)
  {
    PointF[] handles = handles(frame);
    for (int i = 0; i < handles.length; i++)
    {
      if (Math.abs(handles[i].x - point.x) <= HANDLE_SLOP && Math.abs(handles[i].y - point.y) <= HANDLE_SLOP)
        return i;
    }
    return -1;
  }

  /** How far frame must move so that it lies inside pageView (zero when it already does). */
  public static PointF offsetIntoPage(PageView pageView, RectF frame, int dragMode, int dragHandle)
  {
    PointF offset = new PointF();
    float width = pageView.getPageWidth(), height = pageView.getPageHeight();
    if (frame.left < 0) offset.x = -frame.left;
    else if (frame.right > width) offset.x = width - frame.right;
    if (frame.top < 0) offset.y = -frame.top;
    else if (frame.bottom > height) offset.y = height - frame.bottom;
    return offset;
  }

  /** Moves frame by offset: the whole frame for a move, only the dragged handle's edges for a resize. */
  public static void moveFrame(RectF frame, int dragMode, int dragHandle, PointF offset)
  {
    if (dragMode == 0)
    {
      frame.offset(offset.x, offset.y);
      return;
    }
    if (dragHandle == 0 || dragHandle == 6 || dragHandle == 7) frame.left += offset.x;
    if (dragHandle == 2 || dragHandle == 3 || dragHandle == 4) frame.right += offset.x;
    if (dragHandle == 0 || dragHandle == 1 || dragHandle == 2) frame.top += offset.y;
    if (dragHandle == 4 || dragHandle == 5 || dragHandle == 6) frame.bottom += offset.y;
  }

  /** Draws a dashed selection frame (no handles) in color at opacity (0..255). */
  public static void drawDashedFrame(Canvas canvas, RectF frame, int color, int opacity)
  {
    Paint paint = framePaint(color, opacity);
    paint.setPathEffect(new DashPathEffect(new float[] {6, 4}, 0));
    canvas.drawRect(frame, paint);
  }

  /** Draws a selection frame with its eight resize handles in color at opacity (0..255). */
  public static void drawHandleFrame(Canvas canvas, RectF frame, int color, int opacity)
  {
    Paint paint = framePaint(color, opacity);
    canvas.drawRect(frame, paint);
    Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    fill.setStyle(Paint.Style.FILL);
    fill.setColor(0xFFFFFFFF);
    for (PointF handle : handles(frame))
    {
      canvas.drawCircle(handle.x, handle.y, HANDLE_RADIUS, fill);
      canvas.drawCircle(handle.x, handle.y, HANDLE_RADIUS, paint);
    }
  }

  private static Paint framePaint(int color, int opacity)
  {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2);
    paint.setColor(color);
    paint.setAlpha(opacity);
    return paint;
  }

  /** Handle centres, clockwise from the top-left corner. */
  private static PointF[] handles(RectF r)
  {
    float cx = r.centerX(), cy = r.centerY();
    return new PointF[] {new PointF(r.left, r.top), new PointF(cx, r.top), new PointF(r.right, r.top),
        new PointF(r.right, cy), new PointF(r.right, r.bottom), new PointF(cx, r.bottom),
        new PointF(r.left, r.bottom), new PointF(r.left, cy)};
  }
}
