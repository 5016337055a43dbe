/*
 * Holds a list of search results and steps through them, scrolling the document view so the chosen
 * match is on screen and asking the result view to draw it. search starts a page search on the
 * reader's current document with a SearchCallback bound to this navigator. computeHighlightBounds
 * and getVisibleRect provide the box and viewport that previousResult, nextResult and
 * SearchResultClickListener use to decide whether to scroll. Subclasses supply showCurrentResult
 * and setAdapter, and because the constructor calls setAdapter, an override runs before the
 * subclass's own field initialisers.
 */
package com.ralderia.read.search;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

public abstract class SearchResultNavigator
{
	Context context;
	DocumentView pageView;
	AppInstance app;
	LayoutInflater layoutInflater;
	SearchResultView resultView;

	private SearchResultAdapter adapter;

	/**
	 * Index into results of the result being shown; it starts at -1 before any result is chosen.
	 */
	public int currentIndex = -1;

	String query;
	/**
	 * A tapped row whose entry is in matchedResults is resolved by SearchResultClickListener to
	 * the entry after it in results.
	 */
	ArrayList<DM_Document.SearchResult> matchedResults = new ArrayList<DM_Document.SearchResult>();
	ArrayList<DM_Document.SearchResult> tempResults = new ArrayList<DM_Document.SearchResult>();
	ArrayList<DM_Document.SearchResult> results = new ArrayList<DM_Document.SearchResult>();

    /**
     * Bounding box of the current result's rects, written by computeHighlightBounds and read by
     * the scroll checks.
     */
    float boundLeft,boundTop,boundRight,boundBottom;

    AdapterView.OnItemClickListener itemClickListener = new SearchResultClickListener(this);

	public SearchResultNavigator(Context context, DocumentView pageView)
	{
		this.context = context;
		this.app = AppInstance.getInstance();
		this.pageView = pageView;

		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new SearchResultAdapter(this);
		setAdapter(adapter);
	}
	
	/**
	 * Builds a box from the current result's rects. Each rect is copied and passed to
	 * pageView.isRectInPage, and it is used only when that returns true; the box starts from the
	 * first rect and widens with the rest. All four bounds stay 0 when no rect is used. Example:
	 * rects (10,20,60,30) and (5,40,50,50) give left 5, top 20, right 60, bottom 50.
	 */
	final void computeHighlightBounds()
    {
        float left = 0, top = 0, right = 0, bottom = 0;
        for(int j = 0; j < results.get(currentIndex).mRects.size(); j++)
        {
            RectF rect = new RectF(results.get(currentIndex).mRects.get(j));

            boolean inPage = pageView.isRectInPage(results.get(currentIndex).mPageIndex, rect);

            if(inPage)
            {
                if(j == 0)
                {
                    left = rect.left;
                    top = rect.top;
                    right = rect.right;
                    bottom = rect.bottom;
                }
                else
                {
                    if(rect.left < left)
                        left = rect.left;
                    if(rect.top < top)
                        top = rect.top;
                    if(rect.right > right)
                        right = rect.right;
                    if(rect.bottom > bottom)
                        bottom = rect.bottom;
                }
            }
        }
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
    }
	
	/**
	 * Returns the document container's on-screen area from getGlobalVisibleRect; its width and
	 * height limit the edge checks made before scrolling.
	 */
	final Rect getVisibleRect()
    {
        Rect clipRect = new Rect();
        pageView.getContainerView().getGlobalVisibleRect(clipRect);
        return clipRect;
    }

	public abstract void showCurrentResult();

	public abstract void setAdapter(BaseAdapter adapter);

	public void setResultView(SearchResultView view)
	{
		this.resultView = view;
		this.resultView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Stores the query, starts the search on the current document from fromPage and then gives the
	 * callback the result view's progress view, so setResultView must have been called first.
	 */
	public void search(String key, int fromPage)
	{
		this.query = key;
		final DM_Document curDoc = AppInstance.getInstance().getReader().getRenderer().getDocument();
		BackgroundTask<Integer, String, ArrayList<DM_Document.SearchResult>> searchCallback = new SearchCallback(this, fromPage, key);
        curDoc.searchPage(fromPage, key, searchCallback);
        searchCallback.setProgressView(this.resultView.getProgressView());
	}

	public void refresh()
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	public void clearResults()
	{
		// Empties all three lists and then notifies the adapter so the list redraws empty.
		if(results != null || matchedResults != null || tempResults != null)
		{
			matchedResults.clear();
			tempResults.clear();
			results.clear();
		}
		refresh();
	}

	/**
	 * go to previous search result
	 */
	public void previousResult()
	{
		// An index of 1 or less stays where it is and the current result is redrawn; otherwise the
		// index steps back one, or two when the entry it lands on ends with "tag".
		if(currentIndex <= 1)
		{
			this.resultView.showResult(results.get(currentIndex).mPageIndex, results.get(currentIndex).mRects);
		}
		else
		{
			// go to previous result
			currentIndex--;

			// skip entries whose sentence ends with "tag"
			if(results.get(currentIndex).mSentence.endsWith("tag"))
				currentIndex--;

			// The box, the visibility test and the quarter-display scroll offset here are the same
			// ones nextResult and SearchResultClickListener use.
			computeHighlightBounds();

            RectF curRect = new RectF(boundLeft, boundTop, boundRight, boundBottom);

            boolean inVisibleRect = pageView.isRectVisible(results.get(currentIndex).mPageIndex, curRect);
            int w = getVisibleRect().width();
            int h = getVisibleRect().height();

            if(!inVisibleRect || curRect.left<0 || curRect.right > w || curRect.top < 0 || curRect.bottom > h)
            {
                int x = (int) (boundLeft - app.getPageLoader().getDisplayWidth() / 4);
                int y = (int) (boundTop - app.getPageLoader().getDisplayHeight() / 4);

                pageView.scrollToPoint(results.get(currentIndex).mPageIndex, x, y, true);
            }

			this.resultView.showResult(results.get(currentIndex).mPageIndex, results.get(currentIndex).mRects);
		}
	}

	/**
	 * go to next search result
	 */
	public void nextResult()
	{
		// At the last index the last result is redrawn. Otherwise the index advances one, or two
		// when the entry it lands on ends with "tag", and results must still hold an entry at that
		// index.
		if(currentIndex >= results.size() - 1)
		{
			this.resultView.showResult(results.get(results.size() - 1).mPageIndex, results.get(results.size() - 1).mRects);
		}
		else
		{
			// go to next result
			currentIndex++;

			// skip entries whose sentence ends with "tag"
			if(results.get(currentIndex).mSentence.endsWith("tag"))
				currentIndex++;

			computeHighlightBounds();

            RectF curRect = new RectF(boundLeft, boundTop, boundRight, boundBottom);

            boolean inVisibleRect = pageView.isRectVisible(results.get(currentIndex).mPageIndex, curRect);
            int w = getVisibleRect().width();
            int h = getVisibleRect().height();

            if(!inVisibleRect || curRect.left<0 || curRect.right > w || curRect.top < 0 || curRect.bottom > h)
            {
                int x = (int) (boundLeft - app.getPageLoader().getDisplayWidth() / 4);
                int y = (int) (boundTop - app.getPageLoader().getDisplayHeight() / 4);

                pageView.scrollToPoint(results.get(currentIndex).mPageIndex, x, y, true);
            }

			this.resultView.showResult(results.get(currentIndex).mPageIndex, results.get(currentIndex).mRects);
		}
	}

	/**
	 * True at index 1 or lower, the same bound at which previousResult stops moving.
	 */
	public boolean isFirstResult()
	{
		return currentIndex <= 1;
	}

	/**
	 * True at either end of the range that previousResult and nextResult move within: index 1 or
	 * lower, or the last index of results.
	 */
	public boolean isAtBoundary()
	{
		return currentIndex <= 1 || currentIndex >= results.size() - 1;
	}
}
