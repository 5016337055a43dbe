/*
 * Keeps the search button and bar in step with the reader's page mode. With no document the button
 * is disabled and the bar made invisible; in mode 3 the bar follows the main toolbar's visibility;
 * in any other mode the bar is removed from layout. Afterwards, if the last highlighted match is
 * on the current page, the area it covers is redrawn so the highlight paint's new alpha shows.
 */
package com.ralderia.read.search;

import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.read.PageChangeListener;

class SearchPageListener implements PageChangeListener
{
    final SearchModule    searchModule;
    SearchPageListener(SearchModule searchModule)
    {
        this.searchModule = searchModule;
    }

    @Override
    public void onPageModeChanged(int forwardNum, int currentNum)
    {
        if(searchModule.reader.getRenderer().getDocument() == null)
        {
            searchModule.searchItem.setEnable(false);
            searchModule.searchContainer.setVisibility(View.INVISIBLE);
        }
        else
        {
            searchModule.searchItem.setEnable(true);
            // In mode 3 the highlight alpha is 150 while the toolbar shows and 0 while it is
            // hidden, and the keyboard is closed along with the bar.
            if(currentNum == 3)
            {
                View toolbar = searchModule.reader.getController().getToolbar().getContentView();
                if(toolbar.getVisibility() == View.VISIBLE)
                {
                    searchModule.highlightPaint.setAlpha(150);
                    searchModule.searchContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    ClickGuard.hideSoftInput(searchModule.searchView.queryInput);
                    searchModule.highlightPaint.setAlpha(0);
                    searchModule.searchContainer.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                // Outside mode 3 the bar's own toolbar and close button are made visible again if
                // they were hidden, so they appear when the bar next shows.
                if(searchModule.searchView.toolbarView.getVisibility() != View.VISIBLE)
                {
                    searchModule.searchView.toolbarView.setVisibility(View.VISIBLE);
                    searchModule.searchView.closeButton.setVisibility(View.VISIBLE);
                }
                searchModule.searchContainer.setVisibility(View.GONE);
                searchModule.highlightPaint.setAlpha(0);
            }

            // redraw the area covered by the highlighted match on the current page
            if(searchModule.searchView.highlightPage == searchModule.reader.getRenderer().getCurrentPageIndex() && searchModule.searchView.highlightRects != null && searchModule.searchView.highlightRects.size() > 0)
            {
                // Each stored rect is copied before isRectInPage is called on it, so the stored
                // list is left untouched, and the union grows to cover every copy. Example: rects
                // (10,10,50,20) and (10,30,40,40) give a union of (10,10,50,40).
                RectF union = new RectF();
                for(int i = 0; i < searchModule.searchView.highlightRects.size(); i++)
                {
                    RectF rect = new RectF(searchModule.searchView.highlightRects.get(i));
                    searchModule.reader.getRenderer().isRectInPage(searchModule.searchView.highlightPage, rect);
                    union.union(rect);
                }

                searchModule.reader.getRenderer().getPageView(searchModule.searchView.highlightPage).invalidateRectF(union);
            }
        }
    }

}
