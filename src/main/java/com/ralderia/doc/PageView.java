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

    // Other names callers use for the members above (added by the annotation tools).
    default int getPageIndex() { return getRenderId(); }
    default int getWidth() { return getPageWidth(); }
    default int getHeight() { return getPageHeight(); }
    default void refresh(Rect rect, boolean something, boolean render, AnnotEventCallback callback) { refreshRect(rect, something, render, callback); }
    default void refreshRegion(Rect rect, boolean something, boolean render, AnnotEventCallback callback) { refreshRect(rect, something, render, callback); }
    default void invalidate(Rect rect, boolean something, boolean render, AnnotEventCallback callback) { refreshRect(rect, something, render, callback); }
    default void invalidate(Rect rect) { invalidateRect(rect); }
    default void invalidateRect(RectF rectF) { invalidateRectF(rectF); }
    default void invalidateRect(Rect rect, boolean something, boolean render, AnnotEventCallback callback) { refreshRect(rect, something, render, callback); }
    /** The page model is loaded. */
    default boolean isPageReady() { return getPage() != null; }
    default void mapToPage(Rect rect) { invalidateRect(rect); }
    default boolean mapToPage(RectF rect) { return hitTestRect(rect); }
    default boolean pdfToPageViewRect(RectF rect) { return hitTestRect(rect); }
    default boolean convertToViewRect(RectF rect) { return hitTestRect(rect); }
    default boolean toPageViewRect(RectF rect) { return hitTestRect(rect); }
    default boolean pdfRectToPageView(RectF rect) { return hitTestRect(rect); }
    default boolean toDeviceRect(RectF rect) { return hitTestRect(rect); }
    default boolean pdfToPageView(RectF rect) { return hitTestRect(rect); }
    default boolean pageToViewRect(RectF rect) { return hitTestRect(rect); }
    default boolean convertPdfToDisplayRect(RectF rect) { return hitTestRect(rect); }
    default boolean convertPdfRectToViewRect(RectF rect) { return hitTestRect(rect); }
    default boolean convertToPageViewRect(RectF rect) { return hitTestRect(rect); }
    default boolean mapToPage(PointF point) { return hitTestPoint(point); }
    default boolean pageToViewPoint(PointF point) { return hitTestPoint(point); }
    default boolean toDevicePoint(PointF point) { return hitTestPoint(point); }
    default boolean pdfToPageViewPoint(PointF point) { return hitTestPoint(point); }
    default boolean pdfPointToPageView(PointF point) { return hitTestPoint(point); }
    default boolean pdfToPageView(PointF point) { return hitTestPoint(point); }
    default boolean viewToPageRect(RectF rect) { return toDocRect(rect); }
    default boolean pageViewToPdf(RectF rect) { return toDocRect(rect); }
    default boolean mapToView(PointF point) { return toDocPoint(point); }
    default boolean viewToPagePoint(PointF point) { return toDocPoint(point); }
    default boolean toPagePoint(PointF point) { return toDocPoint(point); }
    default boolean pageViewToPdfPoint(PointF point) { return toDocPoint(point); }
    default boolean pageViewToPdf(PointF point) { return toDocPoint(point); }
    default boolean pageViewPointToPdf(PointF point) { return toDocPoint(point); }
    default boolean toPageSpace(PointF point) { return toDocPoint(point); }
    default boolean toPageSpace(RectF rect) { return toDocRect(rect); }
    default boolean toViewPoint(PointF point) { return hitTestPoint(point); }
    default boolean convertDisplayToPdfPt(PointF point) { return toDocPoint(point); }
}
