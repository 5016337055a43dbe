package com.ralderia.doc;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;

/**
 * One page shown in the document view: its page model and index (getRenderId), its size in
 * pixels, redrawing parts of it, and the mapping of points and rects between page space (PDF, y
 * up), the page view's pixels and the document view. Each mapping changes its argument in place
 * and returns false when it could not map.
 */
public interface PageView {
    DM_Page getPage();

    int getRenderId();

    int getPageWidth();

    int getPageHeight();

    Matrix getMatrix();

    boolean hasVisibleArea();

    /** A length in page space as page-view pixels. */
    float computeScale(float size);

    default float getScaledThickness(float thickness) {
        return computeScale(thickness);
    }

    void invalidateRect(Rect rect);

    void invalidateRectF(RectF rectF);

    /** Redraws a part of the page view (page-view pixels); callback is told when done. */
    void refreshRect(Rect rect, boolean something, boolean render, AnnotEventCallback callback);

    void refreshRectF(RectF rectF, boolean something, boolean render, AnnotEventCallback callback);

    /** Page space to page-view pixels. */
    boolean hitTestPoint(PointF point);

    /** Page space to page-view pixels. */
    boolean hitTestRect(RectF rect);

    /** Page space to page-view pixels. */
    boolean hitTestDMPoint(DM_PointF point);

    /** Page-view pixels to page space. */
    boolean toDocPoint(PointF point);

    /** Page-view pixels to page space. */
    boolean toDocRect(RectF rect);

    /** Page-view pixels to page space. */
    boolean toDocDMPoint(DM_PointF point);

    /** Page-view pixels to document-view pixels. */
    boolean toViewRect(RectF rect);
}
