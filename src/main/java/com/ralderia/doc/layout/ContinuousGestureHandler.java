/*
 * Lays out a vertical, continuous column of pages around the current page. layoutItems first
 * chooses the current page. After a dirty layout it places that page from the saved scroll values;
 * otherwise it steps the page index while the pending offsetY has carried a neighbour's edge past
 * the vertical middle. It then places that page and stacks pages above and below it, each centred
 * on its neighbour, until one lies off-screen. Pages are shifted vertically when the run leaves a
 * gap, and views outside the run are recycled. All state is DocView's shared viewState,
 * offsetX/offsetY and pageViews.
 */
package com.ralderia.doc.layout;

import android.graphics.Point;
import android.graphics.Rect;

class ContinuousGestureHandler extends GestureHandler {
    ContinuousGestureHandler(DocView docView) {
        super(docView);
    }

    /**
     * Expects offsetX/offsetY to hold a drag not yet applied to any bounds. It folds them into the
     * current page's position and zeroes them. It leaves viewState.currentPage and the scroll
     * values on the page that covers the vertical middle.
     */
    @Override
    protected void layoutItems() {
        PageView currentPageView = this.viewer.pageViews.get(this.viewer.viewState.currentPage);
        // The saved scroll is clamped so the current page straddles the middle row. Example with
        // height 1000 (middle 500): scrollY 700 gives dy -200, so the top lands at 500. With
        // scrollY -900 and page height 300, the bottom at -600 is above 500, so dy = 500 + 900 -
        // 300 = 1100 and the page spans 200..500.
        if (this.viewer.layoutDirty) {
            this.viewer.layoutDirty = false;
            if (currentPageView != null) {
                int height = this.viewer.getHeight() / 2;
                int dy = 0;
                if (this.viewer.viewState.scrollY > height) {
                    dy = height - this.viewer.viewState.scrollY;
                } else if (this.viewer.viewState.scrollY + currentPageView.getPageHeight() < height) {
                    dy = (height - this.viewer.viewState.scrollY) - currentPageView.getPageHeight();
                }
                currentPageView.setBounds(this.viewer.viewState.scrollX, this.viewer.viewState.scrollY + dy, this.viewer.viewState.scrollX + currentPageView.getPageWidth(), (this.viewer.viewState.scrollY + dy) + currentPageView.getPageHeight());
            }
        } else {
            // Advances while the page's bottom plus half its spacing, after offsetY, is above the
            // middle. It stops at the last page, or as soon as the next index has no view; in that
            // case the index still moves and the scroll is set to 0,0.
            while (currentPageView != null && ((currentPageView.getBottom() + (this.viewer.getPageSpacing(currentPageView) / 2)) + this.viewer.offsetY < this.viewer.getHeight() / 2 && this.viewer.viewState.currentPage < this.viewer.pageFactory.getPageCount() - 1)) {
                currentPageView = this.viewer.pageViews.get(this.viewer.viewState.currentPage + 1);
                if (currentPageView != null) {
                    setCurrentPage(this.viewer.viewState.currentPage + 1, currentPageView.getLeft(), currentPageView.getTop());
                } else {
                    setCurrentPage(this.viewer.viewState.currentPage + 1, 0, 0);
                }
            }
            // Mirror of the loop above, stepping back while the page's top, minus half of
            // getPageOffset for the preceding render id, is below the middle.
            while (currentPageView != null && (currentPageView.getTop() - (this.viewer.getPageOffset(currentPageView.getRenderId() - 1) / 2)) + this.viewer.offsetY > this.viewer.getHeight() / 2 && this.viewer.viewState.currentPage > 0) {
                currentPageView = this.viewer.pageViews.get(this.viewer.viewState.currentPage - 1);
                if (currentPageView != null) {
                    setCurrentPage(this.viewer.viewState.currentPage - 1, currentPageView.getLeft(), currentPageView.getTop());
                } else {
                    setCurrentPage(this.viewer.viewState.currentPage - 1, 0, 0);
                }
            }
        }
        // With no view yet, getOrCreatePage builds one whose bounds mean nothing. The position
        // therefore comes from the saved scroll values rather than bounds plus the pending offset.
        boolean first = this.viewer.pageViews.get(this.viewer.viewState.currentPage) == null;
        PageView pageView = this.viewer.getOrCreatePage(this.viewer.viewState.currentPage);
        int left;
        int top;
        if (first) {
            left = this.viewer.viewState.scrollX;
            top = this.viewer.viewState.scrollY;
        } else {
            left = pageView.getLeft() + this.viewer.offsetX;
            top = pageView.getTop() + this.viewer.offsetY;
        }
        // The pending drag is now inside left/top, so zeroing it keeps it from being applied
        // twice.
        this.viewer.offsetX = this.viewer.offsetY = 0;
        int right = left + pageView.getPageWidth();
        int bottom = top + pageView.getPageHeight();
        // Keep the current page horizontally centered
        if (!this.viewer.touching) {
            // When the finger is up, re-centring happens only while the scroller is idle or in
            // scrollState 2, the mode flingPage sets. While touching, it applies only to a page no
            // wider than the view, so a zoomed page can still be panned sideways.
            if (this.viewer.scroller.isFinished() || this.viewer.scrollState == 2) {
                Point offset = this.viewer.getScroll(this.viewer.getCenteredRect(left, top, right, bottom));
                left += offset.x;
                right += offset.x;
            }
        } else if (pageView.getPageWidth() <= this.viewer.getWidth()) {
            Point offset = this.viewer.getScroll(this.viewer.getCenteredRect(left, top, right, bottom));
            left += offset.x;
            right += offset.x;
        }
        pageView.setBounds(left, top, right, bottom);
        setCurrentPage(this.viewer.viewState.currentPage, left, top);
        // visibleRect is the view in its own coordinates; the stacking loops stop once a page
        // falls wholly outside it.
        this.visibleRect.set(0, 0, this.viewer.getWidth(), this.viewer.getHeight());
        int firstIndex;
        int lastIndex;
        PageView lastPage;
        int firstTop;
        int lastBottom;
        // Repeats when a shift still leaves the run shorter than the view while pages remain on
        // either side, so more pages get stacked into the freed space.
        do {
            PageView anchor = this.viewer.pageViews.get(this.viewer.viewState.currentPage);
            int prevLeft = anchor.getLeft();
            int prevTop = anchor.getTop();
            int prevRight = anchor.getRight();
            anchor.getBottom();
            // Stack pages above the current one until they leave the screen
            firstIndex = this.viewer.viewState.currentPage;
            while (firstIndex > 0) {
                firstIndex--;
                PageView page = this.viewer.getOrCreatePage(firstIndex);
                // Each page above is centred on the midpoint of the page below it and ends one
                // spacing above that page's top. Example: a neighbour spanning 100..700 and a
                // width of 400 give 200..600.
                this.pageRect.set((prevLeft + prevRight - page.getPageWidth()) / 2, prevTop - this.viewer.getPageSpacing(page) - page.getPageHeight(), (prevRight + prevLeft + page.getPageWidth()) / 2, prevTop - this.viewer.getPageSpacing(page));
                page.setBounds(this.pageRect.left, this.pageRect.top, this.pageRect.right, this.pageRect.bottom);
                prevLeft = this.pageRect.left;
                prevTop = this.pageRect.top;
                prevRight = this.pageRect.right;
                // The page that crossed the top edge is still placed and stays inside firstIndex,
                // so it is not recycled.
                if (!Rect.intersects(this.pageRect, this.visibleRect) && this.pageRect.bottom <= 0) {
                    break;
                }
            }
            int nextLeft = anchor.getLeft();
            anchor.getTop();
            int nextRight = anchor.getRight();
            int nextBottom = anchor.getBottom();
            // Stack pages below the current one until they leave the screen
            lastIndex = this.viewer.viewState.currentPage;
            while (lastIndex < this.viewer.pageFactory.getPageCount() - 1) {
                lastIndex++;
                PageView page = this.viewer.getOrCreatePage(lastIndex);
                // The gap uses the spacing of the page just placed, because anchor advances to
                // each new page at the end of the loop body.
                this.pageRect.set((nextLeft + nextRight - page.getPageWidth()) / 2, this.viewer.getPageSpacing(anchor) + nextBottom, (nextRight + nextLeft + page.getPageWidth()) / 2, this.viewer.getPageSpacing(anchor) + nextBottom + page.getPageHeight());
                page.setBounds(this.pageRect.left, this.pageRect.top, this.pageRect.right, this.pageRect.bottom);
                nextLeft = this.pageRect.left;
                nextRight = this.pageRect.right;
                nextBottom = this.pageRect.bottom;
                if (!Rect.intersects(this.pageRect, this.visibleRect) && this.pageRect.top >= this.visibleRect.bottom) {
                    break;
                }
                anchor = page;
            }
            PageView firstPage = this.viewer.pageViews.get(firstIndex);
            lastPage = this.viewer.pageViews.get(lastIndex);
            // No vertical correction happens while the finger is down, or when the run already
            // reaches from at most 0 down past the view height including trailing spacing.
            if (this.viewer.touching || firstPage.getTop() <= 0 && lastPage.getBottom() + this.viewer.getPageSpacing(lastPage) >= this.viewer.getHeight()) {
                break;
            }
            // A running scroller stops the correction unless it is in scrollState 2 or 3. In those
            // states it is force-finished, so its later steps cannot move the pages away from the
            // shift below.
            if (!this.viewer.scroller.isFinished()) {
                if (this.viewer.scrollState != 2 && this.viewer.scrollState != 3) {
                    break;
                }
                this.viewer.scroller.forceFinished(true);
            }
            // Shift rule: a run that fits is centred; otherwise a top gap is pulled up to 0, or a
            // bottom gap is pushed down. Example: height 1000, firstTop 100, lastBottom 600,
            // spacing 20 gives (1000 + 100 - 600 - 20) / 2 - 100 = 140, leaving 240 px above and
            // below.
            firstTop = firstPage.getTop();
            lastBottom = lastPage.getBottom();
            // Shift all pages so the visible run fills or is centered in the view
            int delta = this.viewer.getPageSpacing(lastPage) + lastBottom - firstTop <= this.viewer.getHeight() ? (this.viewer.getHeight() + firstTop - lastBottom - this.viewer.getPageSpacing(lastPage)) / 2 - firstTop
                    : firstTop > 0 ? -firstTop : this.viewer.getPageSpacing(lastPage) + lastBottom < this.viewer.getHeight() ? this.viewer.getHeight() - this.viewer.getPageSpacing(lastPage) - lastBottom : 0;
            // The shift applies to every view in pageViews, not only the run, so pages kept
            // outside it stay aligned.
            for (int i = 0; i < this.viewer.pageViews.size(); i++) {
                PageView page = this.viewer.pageViews.valueAt(i);
                this.pageRect.set(page.bounds);
                this.pageRect.offset(0, delta);
                page.setBounds(this.pageRect.left, this.pageRect.top, this.pageRect.right, this.pageRect.bottom);
            }
            // After the shift, the current page becomes the first page in the run that contains
            // the middle row, or else the first that starts below it.
            int center = this.viewer.getHeight() / 2;
            for (int i = firstIndex; i <= lastIndex; i++) {
                PageView page = this.viewer.pageViews.get(i);
                if (page.getTop() <= center && center <= page.getBottom()) {
                    setCurrentPage(i, page.getLeft(), page.getTop());
                    break;
                }
                if (page.getTop() > center) {
                    setCurrentPage(i, page.getLeft(), page.getTop());
                    break;
                }
            }
        } while (this.viewer.getPageSpacing(lastPage) + lastBottom - firstTop < this.viewer.getHeight() && (firstIndex > 0 || lastIndex < this.viewer.pageFactory.getPageCount() - 1));
        // Views outside firstIndex..lastIndex go back to the recycle list.
        recycleOutside(firstIndex, lastIndex);
    }
}
