/*
 * Draws only in onDrawPage, and only on the page whose index equals the bar's highlightPage while
 * highlightRects is set; the document-wide overlay stays empty.
 */
package com.ralderia.read.search;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ScrollListener;

/**
 * Paints the current search hit over its page with the module's highlight paint.
 */
class SearchScrollListener implements ScrollListener
{
    final SearchModule searchModule;

    SearchScrollListener(SearchModule searchModule)
    {
        this.searchModule = searchModule;
    }

    @Override
    public void onDrawOverlay(DocumentView view, Canvas canvas)
    {
    }

    @Override
    public void onDrawPage(PageView pageView, Canvas canvas)
    {
        SearchBarView bar = searchModule.searchView;
        if (bar == null || bar.highlightRects == null || pageView.getPage() == null
                || pageView.getPage().getPageIndex() != bar.highlightPage)
            return;
        for (RectF pageRect : bar.highlightRects)
        {
            // The copy is handed to hitTestRect and then drawn, leaving the rects kept in the bar
            // untouched for later redraws.
            RectF rect = new RectF(pageRect);
            pageView.hitTestRect(rect);
            canvas.drawRect(rect, searchModule.highlightPaint);
        }
    }
}
