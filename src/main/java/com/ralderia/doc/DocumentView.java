package com.ralderia.doc;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.doc.model.DM_Document;

/**
 * The reader's document view: shows one document, moves between its pages and positions (with a
 * back and forward history), maps points and rects between page space and view space, and tells
 * listeners about documents, pages, touches, drawing and zoom.
 */
public interface DocumentView {
    DM_Document getDocument();

    void setDocument(DM_Document document, ViewState config);

    ViewState getViewState();

    ViewGroup getContainerView();

    /**
     * The thumbnail list of the document's pages.
     */
    View getLayoutInfo();

    DocPage getPageView(int index);

    int getCurrentPage();

    void gotoPageAt(int index, float x, float y, boolean apply);

    void scrollToPoint(int index, float x, float y, boolean apply);

    void gotoPrevPage(boolean apply);

    /**
     * Goes to the next page.
     */
    void setInteractive(boolean apply);

    /**
     * Goes back to the position before the last jump.
     */
    void goBack(boolean apply);

    /**
     * Goes forward again after goBack.
     */
    void setVisible(boolean apply);

    /**
     * True when there is a position to go back to.
     */
    boolean isLayoutDirty();

    /**
     * True when there is a position to go forward to.
     */
    boolean isReady();

    void setPageReady(int layoutMode, boolean fitWidth);

    /**
     * Zooms in.
     */
    void refresh();

    /**
     * Zooms out.
     */
    void release();

    /**
     * True when the view is at its largest zoom.
     */
    boolean isScrolling();

    /**
     * True when the view is at its smallest zoom.
     */
    boolean isZooming();

    void removePage(int code);

    void setViewRect(RectF rect);

    void invalidate(Rect dirtyRect);

    /** Extra space (pixels) below the last page, so it can scroll above the soft keyboard; 0 = none. */
    void setBottomOffset(int px);

    void clearSelection();

    boolean isPointInPage(int index, PointF pagePoint);

    boolean isRectInPage(int index, RectF pageRect);

    boolean hitTestPoint(int index, PointF pagePoint);

    boolean hitTestRect(int index, RectF pageRect);

    boolean isPointVisible(int index, PointF viewPoint);

    boolean isRectVisible(int index, RectF viewRect);

    boolean mapPointToPage(int index, PointF viewPoint);

    boolean mapRectToPage(int index, RectF viewRect);

    void setRenderListener(DocumentEventListener listener);

    void removeRenderListener(DocumentEventListener listener);

    void setScrollListener(ScrollListener listener);

    void setZoomListener(ZoomListener listener);

    void setPageListener(PageScrollListener listener);

    void removePageListener(PageScrollListener listener);

    void setTouchListener(TouchListener listener);

    void removeTouchListener(TouchListener listener);

    // Other names callers use for the members above.
    default DM_Document getCurrentDocument() { return getDocument(); }
    default DM_Document getDocManager() { return getDocument(); }
    default DM_Document getDocModel() { return getDocument(); }
    default DM_Document getCurrentDoc() { return getDocument(); }
    default DM_Document getDMDocument() { return getDocument(); }
    default DM_Document getDoc() { return getDocument(); }
    default ViewState getViewStatus() { return getViewState(); }
    default ViewState getViewOption() { return getViewState(); }
    default int getCurrentPageIndex() { return getCurrentPage(); }
    default void gotoPage(int index, float x, float y, boolean apply) { gotoPageAt(index, x, y, apply); }
    default void gotoPage(int index) { gotoPageAt(index, 0, 0, true); }
    default void registerPageListener(PageScrollListener listener) { setPageListener(listener); }
    default void registerListener(DocumentEventListener listener) { setRenderListener(listener); }
    default void addListener(DocumentEventListener listener) { setRenderListener(listener); }
    default void addDocumentEventListener(DocumentEventListener listener) { setRenderListener(listener); }
    default void registerDocEventListener(DocumentEventListener listener) { setRenderListener(listener); }
    default void unregisterDocEventListener(DocumentEventListener listener) { removeRenderListener(listener); }
    default void addScrollListener(ScrollListener listener) { setScrollListener(listener); }
    default void addPageListener(PageScrollListener listener) { setPageListener(listener); }
    default void addScrollListener(PageScrollListener listener) { setPageListener(listener); }
    default void removeScrollListener(PageScrollListener listener) { removePageListener(listener); }
    default void addPageListener(TouchListener listener) { setTouchListener(listener); }
    default void removePageListener(TouchListener listener) { removeTouchListener(listener); }

    /** The reader's bars, as the reader view shows them. */
    default boolean isTopBarVisible() { return com.ralderia.app.AppInstance.getInstance().getReader().getReaderView().isTopBarVisible(); }
    default boolean isBottomBarVisible() { return com.ralderia.app.AppInstance.getInstance().getReader().getReaderView().isBottomBarVisible(); }
    default void setBarsShown(boolean shown) { com.ralderia.app.AppInstance.getInstance().getReader().getReaderView().setBarsShown(shown); }
    default void setBarsHidden(boolean hidden) { setBarsShown(!hidden); }

    // Other names the annotation tools use (added by them).
    default DocPage getPageViewAt(int index) { return getPageView(index); }
    default int getLastPageIndex() { return getCurrentPage(); }
    default void goToPosition(int index, float x, float y, boolean apply) { gotoPageAt(index, x, y, apply); }
    default boolean pageViewToDisplay(int index, PointF point) { return isPointVisible(index, point); }
    default boolean pageViewToDisplay(int index, RectF rect) { return isRectVisible(index, rect); }
    default boolean pdfToPageView(int index, RectF rect) { return isRectInPage(index, rect); }
}
