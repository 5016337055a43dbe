/*
 * Lays out a document one page at a time, with the previous and next pages placed to the left and
 * right of the current page. layoutItems applies the scroll offsets the view has collected. It
 * moves to a neighbour once the current page passes the middle of the view and pulls the page back
 * into view when scrolling stops. It then places both neighbours and recycles every other page.
 * The shared state is docView.viewState, which holds the current page, scroll and zoom, plus the
 * offsetX/offsetY deltas that layoutItems uses up. In fastRender mode, zoom, scale, page-change
 * and scaling calls fall through to the GestureHandler base.
 */
package com.ralderia.doc.layout;

import android.graphics.Point;
import android.graphics.Rect;

class SinglePageLayout extends GestureHandler
{
    final DocView docView;

    SinglePageLayout(DocView view)
    {
        super(view);
        docView = view;
    }

    /**
     * Neighbours sit side by side at their own top edge, except that an already placed neighbour
     * taller than the view keeps its vertical position.
     */
    private void layoutSideNeighbors(Point maxCorner, int left, int top, int right, int bottom)
    {
        if (docView.viewState.currentPage > 0)
        {
            // Checked before getOrCreatePage, which would create the page and hide whether it was
            // new.
            boolean freshPage = docView.pageViews.get(docView.viewState.currentPage - 1) == null;
            PageView neighbor = docView.getOrCreatePage(docView.viewState.currentPage - 1);
            Point neighborMax = docView.getPageMaxCorner(neighbor);
            int nTop;
            int nBottom;

            if (!freshPage && neighbor.getPageHeight() > docView.getHeight())
            {
                nTop = neighbor.getTop();
                nBottom = neighbor.getBottom();
            }
            else
            {
                nTop = neighborMax.y;
                nBottom = nTop + neighbor.getPageHeight();
            }

            // The previous page's right edge lies one gap plus both pages' max-corner margins left
            // of the current page: left 50, margins 20 and 20, gap 40 give -30.
            int nRight = left - neighborMax.x - DocView.pageGap - maxCorner.x;
            neighbor.setBounds(nRight - neighbor.getPageWidth(), nTop, nRight, nBottom);
        }

        // The last page has no next neighbour.
        if (docView.viewState.currentPage < docView.pageFactory.getPageCount() - 1)
        {
            boolean freshPage = docView.pageViews.get(docView.viewState.currentPage + 1) == null;
            PageView neighbor = docView.getOrCreatePage(docView.viewState.currentPage + 1);
            Point neighborMax = docView.getPageMaxCorner(neighbor);
            int nTop;
            int nBottom;

            if (!freshPage && neighbor.getPageHeight() > docView.getHeight())
            {
                nTop = neighbor.getTop();
                nBottom = neighbor.getBottom();
            }
            else
            {
                nTop = neighborMax.y;
                nBottom = nTop + neighbor.getPageHeight();
            }

            // Mirrors the left case: right 550, margins 20 and 20, gap 40 put the next page's left
            // edge at 630.
            int nLeft = maxCorner.x + DocView.pageGap + neighborMax.x + right;
            neighbor.setBounds(nLeft, nTop, nLeft + neighbor.getPageWidth(), nBottom);
        }
    }

    private void layoutCenteredNeighbors(Point maxCorner, int left, int top, int right, int bottom)
    {
        if (docView.viewState.currentPage > 0)
        {
            PageView neighbor = docView.getOrCreatePage(docView.viewState.currentPage - 1);
            Point neighborMax = docView.getPageMaxCorner(neighbor);
            // Neighbours are centred on the current page's vertical middle: top 100, bottom 500
            // and height 200 give 200 to 400; halving with integers makes odd heights one pixel
            // shorter.
            int nTop = (top + bottom) / 2 - neighbor.getPageHeight() / 2;
            int nBottom = (top + bottom) / 2 + neighbor.getPageHeight() / 2;
            int nRight = left - neighborMax.x - DocView.pageGap - maxCorner.x;
            neighbor.setBounds(nRight - neighbor.getPageWidth(), nTop, nRight, nBottom);
        }

        if (docView.viewState.currentPage < docView.pageFactory.getPageCount() - 1)
        {
            PageView neighbor = docView.getOrCreatePage(docView.viewState.currentPage + 1);
            Point neighborMax = docView.getPageMaxCorner(neighbor);
            int nTop = (top + bottom) / 2 - neighbor.getPageHeight() / 2;
            int nBottom = (top + bottom) / 2 + neighbor.getPageHeight() / 2;
            int nLeft = maxCorner.x + DocView.pageGap + neighborMax.x + right;
            neighbor.setBounds(nLeft, nTop, nLeft + neighbor.getPageWidth(), nBottom);
        }
    }

    @Override
    protected float getScale(int pageIndex)
    {
        if (docView.fastRender)
        {
            return super.getScale(pageIndex);
        }

        // A page that has not been created yet counts as scale 1.
        PageView pv = docView.pageViews.get(pageIndex);
        return pv != null ? pv.getScale() : 1;
    }

    @Override
    protected void layoutItems()
    {
        // Null when the current page has not been created yet; the code below creates it if
        // needed.
        PageView current = docView.pageViews.get(docView.viewState.currentPage);

        if (docView.layoutDirty)
        {
            // Place the current page at the stored scroll position
            docView.layoutDirty = false;
            if (current != null)
            {
                current.setBounds(docView.viewState.scrollX,
                        docView.viewState.scrollY,
                        docView.viewState.scrollX + current.getPageWidth(),
                        docView.viewState.scrollY + current.getPageHeight());
            }
        }
        else
        {
            if (current != null)
            {
                // Moves to the next page when current.getRight() + pageMax.x + pageGap / 2 +
                // offsetX ≤ half the view width: with width 1000, gap 40 and offset -30, right 520
                // gives 510 and no switch, while right 500 gives 490 and a switch.
                Point pageMax = docView.getPageMaxCorner(current);
                // Switch to the next page once the current one has moved past the middle of the view
                if (current.getRight() + pageMax.x + DocView.pageGap / 2 + docView.offsetX <= docView.getWidth() / 2 && docView.viewState.currentPage < docView.pageFactory.getPageCount() - 1)
                {
                    // The new page's current top-left becomes the scroll position so layout
                    // continues from where it is drawn; a page not yet created starts at (0, 0).
                    current = docView.pageViews.get(docView.viewState.currentPage + 1);
                    if (current != null)
                        setCurrentPage(docView.viewState.currentPage + 1, current.getLeft(), current.getTop());
                    else
                        setCurrentPage(docView.viewState.currentPage + 1, 0, 0);
                }

                // Switch to the previous page once the current one has moved past the middle of the view
                if (current != null && current.getLeft() - pageMax.x - DocView.pageGap / 2 + docView.offsetX > docView.getWidth() / 2 && docView.viewState.currentPage > 0)
                {
                    current = docView.pageViews.get(docView.viewState.currentPage - 1);
                    if (current != null)
                        setCurrentPage(docView.viewState.currentPage - 1, current.getLeft(), current.getTop());
                    else
                        setCurrentPage(docView.viewState.currentPage - 1, 0, 0);
                }
            }
        }

        // Checked before getOrCreatePage so a newly created page can take its position from the
        // stored scroll.
        boolean firstRender = docView.pageViews.get(docView.viewState.currentPage) == null;
        current = docView.getOrCreatePage(docView.viewState.currentPage);
        Point maxPoint = docView.getPageMaxCorner(current);
        int left;
        int top;

        if (firstRender)
        {
            Point minPoint = docView.getPageMinCorner(current);
            // Stored scroll clamped between the page's min and max corners: min x -200, max x 20
            // and scrollX 50 give left = 20.
            left = Math.min(maxPoint.x, Math.max(minPoint.x, docView.viewState.scrollX));
            top = Math.min(maxPoint.y, Math.max(minPoint.y, docView.viewState.scrollY));
        }
        else
        {
            // An existing page moves by the offsets collected since the last layout.
            left = current.getLeft() + docView.offsetX;
            top = current.getTop() + docView.offsetY;
        }

        // The pending scroll offsets have been applied; reset them
        docView.offsetX = docView.offsetY = 0;
        // Right and bottom come from the page size, so later corrections shift the page without
        // resizing it.
        int right = left + current.getPageWidth();
        int bottom = top + current.getPageHeight();

        // Only when the finger is up and the scroller has stopped is the page pulled back in both
        // directions.
        if (!docView.touching && docView.scroller.isFinished())
        {
            // Scrolling has stopped: pull the page back into the view
            Point corr;
            // A page that fits with spacing above and below is centred on its own bounds; a taller
            // one also counts its bottom spacing, so the gap stays visible when its end is
            // reached.
            if (current.getPageHeight() + docView.getPageSpacing(current) * 2 <= docView.getHeight())
            {
                corr = docView.clampRectPoint(docView.getCenteredRect(left, top, right, bottom));
            }
            else
            {
                corr = docView.clampRectPoint(docView.getCenteredRect(left, top, right, bottom + docView.getPageSpacing(current)));
            }
            // The same correction is added to all four edges, so the page keeps its size.
            left += corr.x;
            right += corr.x;
            top += corr.y;
            bottom += corr.y;
        }
        else
        {
            // While scrolling, only a page that fits vertically is corrected, and only vertically
            if (current.getPageHeight() + docView.getPageSpacing(current) * 2 <= docView.getHeight())
            {
                Point corr = docView.clampRectPoint(docView.getCenteredRect(left, top, right, bottom));
                top += corr.y;
                bottom += corr.y;
            }
        }

        // The corrected bounds become both the page's place and the stored scroll position.
        current.setBounds(left, top, right, bottom);
        setCurrentPage(docView.viewState.currentPage, left, top);

        // Neighbours are placed only after the current page's final position is known, because
        // both layouts measure from its edges.
        if (docView.fastRender)
        {
            layoutCenteredNeighbors(maxPoint, left, top, right, bottom);
        }
        else
        {
            layoutSideNeighbors(maxPoint, left, top, right, bottom);
        }

        // Keeps pages currentPage - 1 to currentPage + 1 and recycles the rest.
        recycleOutside(docView.viewState.currentPage - 1, docView.viewState.currentPage + 1);
    }

    @Override
    protected void setZoom(float scale)
    {
        if (docView.fastRender)
        {
            super.setZoom(scale);
            return;
        }

        // Only the current page is rescaled; the neighbours keep their own scales.
        docView.viewState.zoom = scale;
        PageView pv = docView.pageViews.get(docView.viewState.currentPage);
        if (pv != null)
        {
            scalePage(pv);
        }
    }

    // Keeps the current page covering the centre of the view
    @Override
    protected void keepCentered(float duration, float delay)
    {
        // Changes only the pending offsets; layoutItems applies them on the next pass.
        PageView pv = docView.pageViews.get(docView.viewState.currentPage);
        if (pv != null)
        {
            // Horizontal correction happens only at the ends of the document: with an 1000-wide
            // host, a first page whose left edge would be at 600 gets offsetX reduced by 100 so
            // the edge sits at 500.
            if (docView.viewState.currentPage == 0 && pv.getLeft() + docView.offsetX > docView.overlayHost.getWidth() / 2)
            {
                docView.offsetX -= pv.getLeft() + docView.offsetX - docView.overlayHost.getWidth() / 2;
            }

            if (docView.viewState.currentPage == docView.pageFactory.getPageCount() - 1 && pv.getRight() + docView.offsetX < docView.overlayHost.getWidth() / 2)
            {
                docView.offsetX += docView.overlayHost.getWidth() / 2 - (pv.getRight() + docView.offsetX);
            }

            // Vertically, the page top is never left below the host's middle and the page bottom
            // never above it, on any page.
            if (pv.getTop() + docView.offsetY > docView.overlayHost.getHeight() / 2)
            {
                docView.offsetY -= pv.getTop() + docView.offsetY - docView.overlayHost.getHeight() / 2;
            }

            if (pv.getBottom() + docView.offsetY < docView.overlayHost.getHeight() / 2)
            {
                docView.offsetY += docView.overlayHost.getHeight() / 2 - (pv.getBottom() + docView.offsetY);
            }
        }
    }

    @Override
    protected void setCurrentPage(int newPage, int scrollX, int scrollY)
    {
        if (docView.fastRender)
        {
            super.setCurrentPage(newPage, scrollX, scrollY);
            return;
        }

        // A call that changes neither page nor scroll does nothing, so listeners hear nothing.
        if (docView.viewState.currentPage != newPage || docView.viewState.scrollX != scrollX || docView.viewState.scrollY != scrollY)
        {
            if (docView.viewState.currentPage != newPage)
            {
                int oldPage = docView.viewState.currentPage;
                // currentPage is updated before setZoom because setZoom rescales whichever page is
                // current.
                docView.viewState.currentPage = newPage;
                docView.overlayHost.onPageChanged(oldPage, docView.viewState.currentPage);
                PageView pv = docView.pageViews.get(newPage);
                // A page not yet created takes zoom 1, which scalePage treats as fit to the view.
                float scale = pv == null ? 1.0f : pv.getScale();
                setZoom(scale);
            }
            // The scroll position is stored whether or not the page changed.
            docView.viewState.scrollX = scrollX;
            docView.viewState.scrollY = scrollY;
        }
    }

    @Override
    protected void scalePage(PageView pv)
    {
        if (docView.fastRender)
        {
            super.scalePage(pv);
            return;
        }

        // Fit scale is the smaller of the width and height ratios: a 1000 × 800 view and a 500 ×
        // 1000 page give min(2, 0.8) = 0.8.
        float s = Math.min((float)docView.getWidth() / pv.getPageSize().x, (float)docView.getHeight() / pv.getPageSize().y);
        // The current page follows the view zoom; any other page keeps its own scale.
        float curDocScale = pv == docView.pageViews.get(docView.viewState.currentPage) ? docView.viewState.zoom : pv.getScale();
        int newWidth;
        int newHeight;

        // Zoom 1 or anything below fit uses the fit scale, so the example page becomes 400 × 800;
        // a larger zoom multiplies the page size by the zoom.
        if (curDocScale == 1.0f || curDocScale < s)
        {
            newWidth = (int)(pv.getPageSize().x * s);
            newHeight = (int)(pv.getPageSize().y * s);
        }
        else
        {
            newWidth = (int)(pv.getPageSize().x * curDocScale);
            newHeight = (int)(pv.getPageSize().y * curDocScale);
        }

        // Hands the new pixel width and height to the page's setPosition.
        pv.setPosition(newWidth, newHeight);
    }

    // Either centres a neighbouring page or starts a fling within the current page's bounds
    @Override
    protected boolean flingPage(float velocityX, float velocityY)
    {
        boolean fling = false;
        PageView pv = docView.pageViews.get(docView.viewState.currentPage);
        if (pv != null)
        {
            DocView view = docView;
            // Uses the page's edges with the pending offsets already applied, so the decision
            // matches what is on screen.
            int pageLeft = pv.getLeft() + docView.offsetX;
            int pageTop = pv.getTop() + docView.offsetY;
            int pageRight = pv.getRight() + docView.offsetX;
            int pageBottom = pv.getBottom() + docView.offsetY;
            // The bottom spacing is included so a fling can reach the gap below the page.
            Rect cRect = view.getCenteredRect(pageLeft, pageTop, pageRight, docView.getPageSpacing(pv) + pageBottom);
            // 1 leads to the next page, 2 to the previous one
            switch (docView.getSwipeDirection(velocityX, velocityY))
            {
                case 1:
                    // Once the rectangle's left edge is at or past 0 and a next page exists, that
                    // page is centred and no fling starts.
                    if (cRect.left >= 0)
                    {
                        pv = docView.pageViews.get(docView.viewState.currentPage + 1);
                        if (pv != null)
                        {
                            docView.centerPage(pv);
                            // Returns false because centerPage handles the move and the scroller
                            // was not started.
                            return fling;
                        }
                    }
                    break;

                case 2:
                    if (cRect.right <= 0)
                    {
                        pv = docView.pageViews.get(docView.viewState.currentPage - 1);
                        if (pv != null)
                        {
                            docView.centerPage(pv);
                            return fling;
                        }
                    }
                    break;

                default:
                    // With no direction reported, the velocity sign decides, and the rectangle
                    // must be at least one full page gap past the threshold.
                    if (velocityX < 0.0F && cRect.left >= DocView.pageGap)
                    {
                        pv = docView.pageViews.get(docView.viewState.currentPage + 1);
                        if (pv != null)
                        {
                            docView.centerPage(pv);
                            return fling;
                        }
                        break;
                    }

                    if (velocityX > 0.0F && cRect.right <= -DocView.pageGap)
                    {
                        pv = docView.pageViews.get(docView.viewState.currentPage - 1);
                        if (pv != null)
                        {
                            docView.centerPage(pv);
                            return fling;
                        }
                    }
                    break;
            }

            // The scroller starts at (0, 0), so the last-scroll trackers are reset to match and
            // the first scroll step is measured from zero.
            docView.lastScrollY = 0;
            view.lastScrollX = 0;
            Rect expanded = new Rect(cRect);
            // Grown by 100 pixels on every side, so a page slightly out of range can still be
            // flung.
            expanded.inset(-100, -100);

            if (docView.isPageVisibleInDirection(cRect, velocityX, velocityY) && expanded.contains(0, 0))
            {
                // The fling is limited to cRect's edges; when directionUnlocked is true, a
                // horizontal velocity of 0 is passed.
                docView.scroller.fling(0, 0, docView.directionUnlocked ? 0 : (int)velocityX, (int)velocityY, cRect.left, cRect.right, cRect.top, cRect.bottom);
                // settling
                docView.scrollState = 2;
                // True only when a fling actually started; every other path returns false.
                fling = true;
            }
        }

        return fling;
    }

    @Override
    protected void snapToPage()
    {
        // While the scroller is still running nothing happens, so a running fling is never cut
        // short.
        if (docView.scroller.isFinished())
        {
            PageView pv = docView.pageViews.get(docView.viewState.currentPage);
            if (pv != null)
            {
                docView.centerPage(pv);
            }
        }
    }
}
