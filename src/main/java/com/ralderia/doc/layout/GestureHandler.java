/*
 * Base gesture and layout behaviour for DocView: zoom state, tracking of the current page,
 * recycling of page views, pinch zoom, flings and snapping. Methods talk through DocView fields.
 * offsetX/offsetY collect a drag that a subclass's layoutItems folds into page bounds. scrollState
 * records which mode drives the scroller, and pageViews maps page index to view. visibleRect and
 * pageRect are scratch rectangles reused by each layout pass.
 */
package com.ralderia.doc.layout;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

class GestureHandler {
    final DocView viewer;
    Rect visibleRect;
    Rect pageRect;

    GestureHandler(DocView docView) {
        this.viewer = docView;
        this.visibleRect = new Rect();
        this.pageRect = new Rect();
    }

    /**
     * Every page uses the single shared zoom here.
     */
    protected float getScale(int pageIndex) {
        return this.viewer.viewState.zoom;
    }

    protected void layoutItems() {
    }

    protected void setZoom(float zoom) {
        // In zoomMode 3 the change test compares against baseZoom; in other modes it compares
        // against zoom. When the value differs, both fields are set and every existing view is
        // resized through scalePage.
        if ((this.viewer.viewState.zoomMode != 3 || this.viewer.viewState.baseZoom != zoom) && (this.viewer.viewState.zoomMode == 3 || this.viewer.viewState.zoom != zoom)) {
            this.viewer.viewState.zoom = zoom;
            this.viewer.viewState.baseZoom = zoom;

            for (int i = this.viewer.pageViews.size() - 1; i >= 0; --i) {
                PageView pageView = this.viewer.pageViews.valueAt(i);
                this.scalePage(pageView);
            }

        }
    }

    /**
     * Limits the pending offsets so the current page still covers the overlay host's horizontal
     * middle, the first page's top stays at or above the vertical middle, and the last page's
     * bottom stays at or below it. Example: width 1000 with left 600 and offsetX 0 gives offsetX
     * -100, putting left at 500.
     */
    protected void keepCentered(float width, float height) {
        PageView current = this.viewer.pageViews.get(this.viewer.viewState.currentPage);
        if (current != null) {
            if (current.getLeft() + this.viewer.offsetX > this.viewer.overlayHost.getWidth() / 2) {
                this.viewer.offsetX -= current.getLeft() + this.viewer.offsetX - this.viewer.overlayHost.getWidth() / 2;
            }

            if (current.getLeft() + current.getPageWidth() + this.viewer.offsetX < this.viewer.overlayHost.getWidth() / 2) {
                this.viewer.offsetX += this.viewer.overlayHost.getWidth() / 2 - (current.getLeft() + current.getPageWidth() + this.viewer.offsetX);
            }
        }

        PageView first = this.viewer.pageViews.get(0);
        if (first != null) {
            if (first.getTop() + this.viewer.offsetY > this.viewer.overlayHost.getHeight() / 2) {
                this.viewer.offsetY -= first.getTop() + this.viewer.offsetY - this.viewer.overlayHost.getHeight() / 2;
            }
        }

        PageView last = this.viewer.pageViews.get(this.viewer.pageFactory.getPageCount() - 1);
        if (last != null) {
            if (last.getTop() + last.getPageHeight() + this.viewer.offsetY < this.viewer.overlayHost.getHeight() / 2) {
                this.viewer.offsetY += this.viewer.overlayHost.getHeight() / 2 - (last.getTop() + last.getPageHeight() + this.viewer.offsetY);
            }
        }
    }

    /**
     * Walks pageViews backwards, so removing the entry at position i never shifts the positions
     * still to be visited. The dirty flag marks a page reported to the overlay host as active.
     * Pages outside startIndex..endIndex are deactivated if marked, then reset and moved to
     * recycledPages. Inside the range, only the current page is marked and activated.
     */
    protected void recycleOutside(int startIndex, int endIndex) {
        int i = this.viewer.pageViews.size() - 1;

        while (true) {
            while (i >= 0) {
                int pageIndex = this.viewer.pageViews.keyAt(i);
                PageView pageView;
                if (pageIndex < startIndex || pageIndex > endIndex) {
                    pageView = this.viewer.pageViews.get(pageIndex);
                    if (pageView.isDirty()) {
                        this.viewer.overlayHost.onPageDeactivated(pageView.getRenderId());
                    }

                    pageView.resetState();
                    this.viewer.recycledPages.add(pageView);
                    this.viewer.pageViews.remove(pageIndex);
                } else {
                    pageView = this.viewer.pageViews.get(pageIndex);
                    if (pageView.getRenderId() == this.viewer.viewState.currentPage) {
                        if (!pageView.isDirty()) {
                            pageView.setDirty(true);
                            this.viewer.overlayHost.onPageActivated(pageView.getRenderId());
                        }
                    } else if (pageView.isDirty()) {
                        pageView.setDirty(false);
                        this.viewer.overlayHost.onPageDeactivated(pageView.getRenderId());
                    }
                }
                --i;
            }

            return;
        }
    }

    /**
     * The overlay host hears only a change of document page. Two render indexes that
     * getDocumentPageIndex maps to the same page just move currentPage silently.
     */
    protected void setCurrentPage(int pageIndex, int x, int y) {
        if (this.viewer.viewState.currentPage != pageIndex || this.viewer.viewState.scrollX != x || this.viewer.viewState.scrollY != y) {
            if (this.viewer.viewState.currentPage != pageIndex) {
                int oldIndex = this.viewer.viewState.currentPage;
                this.viewer.viewState.currentPage = pageIndex;
                int oldIndexNew = this.viewer.pageFactory.getDocumentPageIndex(oldIndex);
                int currentIndex = this.viewer.pageFactory.getDocumentPageIndex(pageIndex);
                if (currentIndex != oldIndexNew) {
                    this.viewer.overlayHost.onCurrentPageChanged(oldIndexNew, currentIndex);
                }
            }

            this.viewer.viewState.scrollX = x;
            this.viewer.viewState.scrollY = y;
        }

    }

    /**
     * Every view is told to prepare rendering. If the current page has a view, its scale becomes
     * the shared zoom and every view is rescaled and attached; otherwise only the preparation
     * happens.
     */
    protected void relayoutPages(int left, int top, int right, int bottom) {
        for (int i = this.viewer.pageViews.size() - 1; i >= 0; --i) {
            PageView pageView = this.viewer.pageViews.valueAt(i);
            pageView.prepareRender();
        }

        PageView currentPageView = this.viewer.pageViews.get(this.viewer.viewState.currentPage);
        if (currentPageView != null) {
            this.setZoom(currentPageView.getScale());

            for (int j = this.viewer.pageViews.size() - 1; j >= 0; --j) {
                PageView pageView = this.viewer.pageViews.valueAt(j);
                this.scalePage(pageView);
                pageView.onAttach();
            }

        }
    }

    protected void zoomBy(ScaleGestureDetector detector) {
        float oldZoom = this.viewer.viewState.zoom;
        // Zoom is clamped to 1..8, and zoomStep is the step actually applied.
        float newZoom = Math.min(8.0F, Math.max(1.0F, detector.getScaleFactor() * oldZoom));
        float zoomStep = newZoom / oldZoom;
        // A pinch clamped back to the same zoom, such as pinching outward at 8, changes nothing
        // and leaves the popup open.
        if (zoomStep != 1.0F) {
            this.setZoom(newZoom);
            PageView current = this.viewer.pageViews.get(this.viewer.viewState.currentPage);
            if (current != null) {
                // Focus point measured relative to the current page's on-screen corner, including
                // the pending offset.
                int x = (int) detector.getFocusX() - (current.getLeft() + this.viewer.offsetX);
                int y = (int) detector.getFocusY() - (current.getTop() + this.viewer.offsetY);
                // Keeps the focus point fixed on screen. Example: focus 100 px into the page with
                // zoomStep 1.5 gives offset -50.
                this.viewer.offsetX = (int) ((float) this.viewer.offsetX + ((float) x - (float) x * zoomStep));
                this.viewer.offsetY = (int) ((float) this.viewer.offsetY + ((float) y - (float) y * zoomStep));
            }

            this.viewer.refreshView();
            this.viewer.cancelToolPopup();
        }
    }

    /**
     * Page size scaled by the shared zoom, truncated to whole pixels.
     */
    protected void scalePage(PageView pageView) {
        pageView.setPosition((int) ((float) pageView.getPageSize().x * this.viewer.viewState.zoom), (int) ((float) pageView.getPageSize().y * this.viewer.viewState.zoom));
    }

    /**
     * Records scrollState 4 at zoom 1 and 5 otherwise, and keeps the touch point as the pinch
     * centre.
     */
    protected boolean beginGesture(MotionEvent event) {
        if (this.viewer.viewState.zoom == 1.0F) {
            this.viewer.scrollState = 4;
        } else {
            this.viewer.scrollState = 5;
        }

        this.viewer.pinchCenter = new PointF(event.getX(), event.getY());
        return true;
    }

    protected void updatePages() {
        for (int i = this.viewer.pageViews.size() - 1; i >= 0; --i) {
            PageView pageView = this.viewer.pageViews.valueAt(i);
            pageView.cancelRender();
        }

    }

    /**
     * Refuses a downward fling, positive velocityY, when the first page's top is already at or
     * below the view top. It likewise refuses an upward fling when the last page's bottom is at or
     * above the view bottom. Otherwise it flings from 0,0 within the current page's scroll bounds,
     * and the horizontal velocity is zeroed when directionUnlocked is set. It returns true only if
     * the current page has a view.
     */
    protected boolean flingPage(float velocityX, float velocityY) {
        boolean temp = false;
        PageView pageView;
        if (velocityY > 0.0F) {
            pageView = this.viewer.pageViews.get(0);
            if (pageView != null && pageView.getTop() + this.viewer.offsetY >= 0) {
                return false;
            }
        } else {
            pageView = this.viewer.pageViews.get(this.viewer.pageFactory.getPageCount() - 1);
            if (pageView != null && pageView.getBottom() + this.viewer.offsetY <= this.viewer.overlayHost.getHeight()) {
                return false;
            }
        }

        pageView = this.viewer.pageViews.get(this.viewer.viewState.currentPage);
        if (pageView != null) {
            Rect pageBounds = this.viewer.getScrollBounds(pageView);
            // A negative inset grows the bounds by 10000 px above and below, so vertical travel is
            // barely limited.
            pageBounds.inset(0, -10000);
            this.viewer.scroller.fling(0, 0, this.viewer.directionUnlocked ? 0 : (int) velocityX, (int) velocityY, pageBounds.left, pageBounds.right, pageBounds.top, pageBounds.bottom);
            this.viewer.scrollState = 2;
            this.viewer.cancelToolPopup();
            temp = true;
        }

        return temp;
    }

    /**
     * Runs only once the scroller is idle. The horizontal delta comes from getScroll on the
     * current page's bounds. A gap above the first page is pulled up; if that opens a gap below,
     * it is split. Example: height 1000, first top 50 gives -50; a last bottom plus spacing of 850
     * then becomes 800, so 100 is added and delta.y ends at 50.
     */
    protected void snapToPage() {
        if (this.viewer.scroller.isFinished()) {
            Point delta = new Point(0, 0);
            PageView current = this.viewer.pageViews.get(this.viewer.viewState.currentPage);
            if (current != null) {
                Rect pageBounds = this.viewer.getScrollBounds(current);
                delta.x = this.viewer.getScroll(pageBounds).x;
            }

            PageView first = this.viewer.pageViews.get(0);
            if (first != null && first.getTop() + this.viewer.offsetY > 0) {
                delta.y = -(first.getTop() + this.viewer.offsetY);
                PageView last = this.viewer.pageViews.get(this.viewer.pageFactory.getPageCount() - 1);
                if (last != null && last.getBottom() + this.viewer.getPageSpacing(last) + delta.y < this.viewer.overlayHost.getHeight()) {
                    delta.y += (this.viewer.overlayHost.getHeight() - (last.getBottom() + this.viewer.getPageSpacing(last) + delta.y)) / 2;
                }
            }

            PageView last = this.viewer.pageViews.get(this.viewer.pageFactory.getPageCount() - 1);
            if (last != null && last.getBottom() + this.viewer.getPageSpacing(last) + this.viewer.offsetY < this.viewer.overlayHost.getHeight()) {
                // When gaps show at both ends, delta.y goes back to 0.
                if (delta.y != 0) {
                    delta.y = 0;
                } else {
                    delta.y = this.viewer.overlayHost.getHeight() - (last.getBottom() + this.viewer.getPageSpacing(last) + this.viewer.offsetY);
                    PageView firstx = this.viewer.pageViews.get(0);
                    if (firstx != null && firstx.getTop() + delta.y > 0) {
                        delta.y -= (firstx.getTop() + delta.y) / 2;
                    }
                }
            }

            // Sub-pixel vertical moves are ignored. Otherwise a 400 ms scroll starts from 0,0 with
            // the last positions reset, scrollState becomes 1, and scrollRunnable is posted to
            // drive it.
            if (delta.x != 0 || Math.abs(delta.y) > 1) {
                this.viewer.lastScrollX = this.viewer.lastScrollY = 0;
                this.viewer.scroller.startScroll(0, 0, delta.x, delta.y, 400);
                this.viewer.scrollState = 1;
                this.viewer.post(this.viewer.scrollRunnable);
            }

        }
    }
}
