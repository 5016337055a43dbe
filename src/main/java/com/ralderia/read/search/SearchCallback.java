package com.ralderia.read.search;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

/**
 * Receives the hits of one page and asks for the next page until the last one is searched.
 * Each page with hits adds a header entry (its sentence ends with "tag", so previous/next skip
 * it) and then its hits. A newer search makes the older chain stop.
 */
class SearchCallback implements BackgroundTask<Integer, String, ArrayList<DM_Document.SearchResult>>
{
    final SearchResultNavigator navigator;
    final int fromPage;
    final String key;
    private View progressView;

    SearchCallback(SearchResultNavigator navigator, int fromPage, String key)
    {
        this.navigator = navigator;
        this.fromPage = fromPage;
        this.key = key;
    }

    @Override
    public void setProgressView(View progressView)
    {
        this.progressView = progressView;
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(boolean success, Integer pageIndex, String keyword, ArrayList<DM_Document.SearchResult> pageResults)
    {
        // query holds the String object of the latest search; another object means a newer search
        if (key != navigator.query)
            return;
        DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
        if (document == null)
            return;
        if (success && pageResults != null && pageResults.size() > 0)
        {
            DM_Document.SearchResult header = new DM_Document.SearchResult();
            header.mPageIndex = pageIndex;
            header.mSentence = "tag";
            navigator.tempResults.clear();
            navigator.tempResults.add(header);
            navigator.tempResults.addAll(pageResults);
            navigator.matchedResults.add(header);
            navigator.results.addAll(navigator.tempResults);
            navigator.refresh();
        }
        int next = pageIndex + 1;
        if (next < document.getPageCount())
        {
            document.searchPage(next, key, this);
            return;
        }
        if (progressView != null)
            progressView.setVisibility(View.GONE);
        SearchBarView bar = navigator.resultView.bar;
        bar.busy = false;
        navigator.resultView.showCount(bar.getHitCount());
    }
}
