/*
 * Handles taps on the search result list. It asks the navigator to show the current result and
 * picks a result index for the tapped row. It then computes that result's bounding box, scrolls
 * the page view when the box is not fully on screen, and shows the result's page and rects. It
 * reads and writes the navigator's currentIndex, results, matchedResults and bound fields
 * directly.
 */
package com.ralderia.read.search;

import android.graphics.RectF;
import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.util.ClickGuard;

class SearchResultClickListener implements AdapterView.OnItemClickListener
{
    final SearchResultNavigator    navigator;
    SearchResultClickListener(SearchResultNavigator navigator)
    {
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        if(ClickGuard.isFastDoubleClick())
            return;
        navigator.showCurrentResult();
        // an entry of matchedResults selects the result right after it
        if(navigator.matchedResults.contains(navigator.results.get(pos)))
        {
            // The index moves one past the tapped row, so results must hold an entry at pos + 1,
            // and computeHighlightBounds then works on that entry.
            navigator.currentIndex = pos + 1;
            navigator.computeHighlightBounds();

            RectF curRect = new RectF(navigator.boundLeft, navigator.boundTop, navigator.boundRight, navigator.boundBottom);
            boolean inVisibleRect = navigator.pageView.isRectVisible(navigator.results.get(navigator.currentIndex).mPageIndex, curRect);
            int w = navigator.getVisibleRect().width();
            int h = navigator.getVisibleRect().height();
            // A scroll happens when the page view reports the box not visible or any edge lies
            // outside the container's visible width and height. The target places the box's
            // top-left a quarter of the display in from the corner. Example: a box at left 900,
            // top 1200 on a 1080 by 1920 display scrolls to x 630, y 720.
            if(!inVisibleRect || curRect.left<0 || curRect.right > w || curRect.top < 0 || curRect.bottom > h)
            {
                int x = (int) (navigator.boundLeft - navigator.app.getPageLoader().getDisplayWidth() / 4);
                int y = (int) (navigator.boundTop - navigator.app.getPageLoader().getDisplayHeight() / 4);

                navigator.pageView.scrollToPoint(navigator.results.get(navigator.currentIndex).mPageIndex, x, y, true);
            }

            navigator.resultView.showResult(navigator.results.get(pos + 1).mPageIndex, navigator.results.get(pos + 1).mRects);
        }
        else
        {
            // A row that is not in matchedResults uses the tapped index as it is, followed by the
            // same bounds, visibility check and scroll.
            navigator.currentIndex = pos;

            navigator.computeHighlightBounds();

            RectF curRect = new RectF( navigator.boundLeft, navigator.boundTop, navigator.boundRight, navigator.boundBottom);
            boolean inVisibleRect = navigator.pageView.isRectVisible(navigator.results.get(navigator.currentIndex).mPageIndex, curRect);

            int w = navigator.getVisibleRect().width();
            int h = navigator.getVisibleRect().height();

            if(!inVisibleRect || curRect.left<0 || curRect.right > w || curRect.top < 0 || curRect.bottom > h)
            {
                int x = (int) (navigator.boundLeft - navigator.app.getPageLoader().getDisplayWidth() / 4);
                int y = (int) (navigator.boundTop - navigator.app.getPageLoader().getDisplayHeight() / 4);
                navigator.pageView.scrollToPoint(navigator.results.get(navigator.currentIndex).mPageIndex, x, y, true);
            }

            navigator.resultView.showResult(navigator.results.get(pos).mPageIndex, navigator.results.get(pos).mRects);
        }
    }
}
