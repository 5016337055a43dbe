package com.ralderia.annot.ft.common;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_PointF;

/**
 * Geometry helpers of the free-text annotations (typewriter, callout): sizes converted from PDF
 * points to page-view pixels, the callout's leader (start, knee, end points), its box, handles,
 * border and arrow shapes.
 */
public class AnnotGeometry {
    /** Length of the knee segment, in PDF points, when the leader is re-attached to the box. */
    private static final float KNEE_LENGTH = 30;
    /** Distance, in PDF points, within which a touch takes a handle or a leader segment. */
    private static final float TOUCH_DISTANCE = 10;

    /** A length in PDF points as page-view pixels on the given page (the size itself without a view). */
    public static float dpToPage(DocumentView view, int pageIndex, float size) {
        PageView pageView = view.getPageView(pageIndex);
        if (pageView == null)
            return size;
        RectF rect = new RectF(0, size, size, 0);
        pageView.hitTestRect(rect);
        return Math.abs(rect.width());
    }

    public static float pdfToPageViewSize(DocumentView view, int pageIndex, float size) { return dpToPage(view, pageIndex, size); }

    public static float scaleToPage(DocumentView view, int pageIndex, float size) { return dpToPage(view, pageIndex, size); }

    public static float pdfToPageViewLength(DocumentView view, int pageIndex, float size) { return dpToPage(view, pageIndex, size); }

    /** The rect covering the three points of a leader (start, knee, end). */
    public static RectF boundsOfPoints(float x1, float y1, float x2, float y2, float x3, float y3) {
        return new RectF(Math.min(x1, Math.min(x2, x3)), Math.min(y1, Math.min(y2, y3)),
                Math.max(x1, Math.max(x2, x3)), Math.max(y1, Math.max(y2, y3)));
    }

    public static RectF calloutLineBounds(float x1, float y1, float x2, float y2, float x3, float y3) { return boundsOfPoints(x1, y1, x2, y2, x3, y3); }

    public static RectF calculateBounds(float x1, float y1, float x2, float y2, float x3, float y3) { return boundsOfPoints(x1, y1, x2, y2, x3, y3); }

    /**
     * The whole callout's box (PDF space), written into bbox: the text box and the three leader
     * points.
     */
    public static void computeBounds(RectF bbox, RectF textBox, DM_PointF start, DM_PointF knee, DM_PointF end) {
        RectF points = boundsOfPoints(start.x, start.y, knee.x, knee.y, end.x, end.y);
        bbox.set(Math.min(Math.min(textBox.left, textBox.right), points.left),
                Math.min(Math.min(textBox.top, textBox.bottom), points.top),
                Math.max(Math.max(textBox.left, textBox.right), points.right),
                Math.max(Math.max(textBox.top, textBox.bottom), points.bottom));
    }

    public static void adjustBBox(RectF bbox, RectF textBox, DM_PointF start, DM_PointF knee, DM_PointF end) { computeBounds(bbox, textBox, start, knee, end); }

    /**
     * Re-attaches the leader to the text box (page-view pixels): the end point goes to the middle
     * of the box side that faces the start point and the knee 30 points further out; a start point
     * inside the box leaves the leader as it is.
     */
    public static void fitGeometry(DocumentView view, int pageIndex, RectF textBox, DM_PointF start, DM_PointF knee, DM_PointF end) {
        float knees = dpToPage(view, pageIndex, KNEE_LENGTH);
        float midX = (textBox.left + textBox.right) / 2;
        float midY = (textBox.top + textBox.bottom) / 2;
        if (start.x < textBox.left) {
            end.set(textBox.left, midY);
            knee.set(end.x - knees, end.y);
        } else if (start.x > textBox.right) {
            end.set(textBox.right, midY);
            knee.set(end.x + knees, end.y);
        } else if (start.y < textBox.top) {
            end.set(midX, textBox.top);
            knee.set(end.x, end.y - knees);
        } else if (start.y > textBox.bottom) {
            end.set(midX, textBox.bottom);
            knee.set(end.x, end.y + knees);
        }
    }

    public static void adjustCalloutPoints(DocumentView view, int pageIndex, RectF textBox, DM_PointF start, DM_PointF knee, DM_PointF end) { fitGeometry(view, pageIndex, textBox, start, knee, end); }

    /** The eight handles of a box as x, y pairs: corners and side middles, clockwise from the top left. */
    public static float[] cornerPoints(RectF r) {
        float midX = (r.left + r.right) / 2;
        float midY = (r.top + r.bottom) / 2;
        return new float[] { r.left, r.top, midX, r.top, r.right, r.top, r.right, midY,
                r.right, r.bottom, midX, r.bottom, r.left, r.bottom, r.left, midY };
    }

    /**
     * What a touch (page-view pixels) takes of a callout: 8 its start point, 9 its knee, 0..7 a
     * handle of its text box (cornerPoints order), -1 nothing.
     */
    public static int hitHandle(DocumentView view, int pageIndex, DM_Annot annot, float x, float y) {
        PageView pageView = view.getPageView(pageIndex);
        if (pageView == null || !(annot instanceof com.ralderia.annot.ft.callout.CO_Annot))
            return -1;
        com.ralderia.annot.ft.callout.CO_Annot callout = (com.ralderia.annot.ft.callout.CO_Annot) annot;
        float reach = dpToPage(view, pageIndex, TOUCH_DISTANCE);
        DM_PointF start = new DM_PointF(callout.getStartingPt().x, callout.getStartingPt().y);
        DM_PointF knee = new DM_PointF(callout.getKneePt().x, callout.getKneePt().y);
        pageView.hitTestDMPoint(start);
        pageView.hitTestDMPoint(knee);
        if (Math.hypot(x - start.x, y - start.y) <= reach)
            return 8;
        if (Math.hypot(x - knee.x, y - knee.y) <= reach)
            return 9;
        RectF box = callout.getTextBBox().toRectF();
        pageView.hitTestRect(box);
        float[] handles = cornerPoints(box);
        for (int i = 0; i < handles.length; i += 2) {
            if (Math.hypot(x - handles[i], y - handles[i + 1]) <= reach)
                return i / 2;
        }
        return -1;
    }

    /**
     * The matrix that resizes the box when the handle (cornerPoints order) is dragged by dx, dy;
     * the opposite side stays where it is.
     */
    public static Matrix resizeMatrix(int handle, RectF box, float dx, float dy) {
        Matrix m = new Matrix();
        float w = box.width();
        float h = box.height();
        if (w <= 0 || h <= 0)
            return m;
        switch (handle) {
        case 0: m.setScale((w - dx) / w, (h - dy) / h, box.right, box.bottom); break;
        case 1: m.setScale(1, (h - dy) / h, box.left, box.bottom); break;
        case 2: m.setScale((w + dx) / w, (h - dy) / h, box.left, box.bottom); break;
        case 3: m.setScale((w + dx) / w, 1, box.left, box.top); break;
        case 4: m.setScale((w + dx) / w, (h + dy) / h, box.left, box.top); break;
        case 5: m.setScale(1, (h + dy) / h, box.left, box.top); break;
        case 6: m.setScale((w - dx) / w, (h + dy) / h, box.right, box.top); break;
        case 7: m.setScale((w - dx) / w, 1, box.right, box.top); break;
        default: break;
        }
        return m;
    }

    /**
     * How far a dragged handle's box may go on: the x and y shift that keeps the box (page-view
     * pixels) padding inside the page, 0 where it already is.
     */
    public static PointF handleOffset(int handle, PageView pageView, RectF box, float padding) {
        PointF offset = new PointF();
        if (box.left < padding)
            offset.x = padding - box.left;
        else if (box.right > pageView.getPageWidth() - padding)
            offset.x = pageView.getPageWidth() - padding - box.right;
        if (box.top < padding)
            offset.y = padding - box.top;
        else if (box.bottom > pageView.getPageHeight() - padding)
            offset.y = pageView.getPageHeight() - padding - box.bottom;
        return offset;
    }

    /** True when the point lies within the touch distance of the segment (PDF space). */
    public static boolean isNearSegment(float x, float y, float x1, float y1, float x2, float y2) {
        return com.ralderia.app.util.CommonUtil.isProjectionOnSegment(x, y, x1, y1, x2, y2)
                && com.ralderia.app.util.CommonUtil.pointLineDistance(x, y, x1, y1, x2, y2) <= TOUCH_DISTANCE;
    }

    /** The border line style: dashed for border type 2, solid otherwise. */
    public static PathEffect borderPathEffect(DocumentView view, int pageIndex, int borderType, boolean scaled) {
        if (borderType != 2)
            return null;
        float dash = scaled ? dpToPage(view, pageIndex, 3) : 3;
        return new DashPathEffect(new float[] { dash, dash }, 0);
    }

    /** A straight line between two points. */
    public static Path linePath(DocumentView view, int pageIndex, float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /**
     * The leader segment from (x1, y1) to (x2, y2) with an open arrow head of 6 points at
     * (x2, y2).
     */
    public static Path arrowPath(DocumentView view, int pageIndex, float x1, float y1, float x2, float y2) {
        Path path = linePath(view, pageIndex, x1, y1, x2, y2);
        float len = dpToPage(view, pageIndex, 6);
        double angle = Math.atan2(y2 - y1, x2 - x1);
        for (double side : new double[] { Math.PI / 6, -Math.PI / 6 }) {
            path.moveTo(x2, y2);
            path.lineTo((float) (x2 - len * Math.cos(angle + side)), (float) (y2 - len * Math.sin(angle + side)));
        }
        return path;
    }

    /**
     * A cloudy border around the box (page-view pixels): half circles along each side, bulging
     * out; intensity 0 gives the default size of the bumps.
     */
    public static Path cloudPath(PageView pageView, RectF box, int intensity) {
        Path path = new Path();
        float bump = Math.max(4, Math.min(box.width(), box.height()) / 6) * (intensity > 0 ? intensity : 1);
        float[] xs = { box.left, box.right, box.right, box.left };
        float[] ys = { box.top, box.top, box.bottom, box.bottom };
        for (int side = 0; side < 4; side++) {
            float sx = xs[side], sy = ys[side];
            float ex = xs[(side + 1) % 4], ey = ys[(side + 1) % 4];
            float length = (float) Math.hypot(ex - sx, ey - sy);
            int count = Math.max(1, Math.round(length / bump));
            float stepX = (ex - sx) / count, stepY = (ey - sy) / count;
            float startAngle = side * 90 + 180;
            for (int i = 0; i < count; i++) {
                float cx = sx + stepX * (i + 0.5f), cy = sy + stepY * (i + 0.5f);
                float r = (float) Math.hypot(stepX, stepY) / 2;
                path.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), startAngle, 180, i == 0 && side == 0);
            }
        }
        path.close();
        return path;
    }
}
