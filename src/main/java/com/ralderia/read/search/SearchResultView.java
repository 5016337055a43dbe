package com.ralderia.read.search;

import android.graphics.RectF;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

import java.util.ArrayList;

/**
 * The result part of the search bar: the list of hits, the progress shown while pages are
 * searched, and the hit count (or the no-match text). showResult highlights one hit.
 */
public class SearchResultView
{
    final SearchBarView bar;
    final ListView listView;
    final ProgressBar progressView;
    final TextView countView;

    SearchResultView(SearchBarView bar, ListView listView, ProgressBar progressView, TextView countView)
    {
        this.bar = bar;
        this.listView = listView;
        this.progressView = progressView;
        this.countView = countView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        listView.setOnItemClickListener(listener);
    }

    public View getProgressView()
    {
        return progressView;
    }

    /** Makes the hit on pageIndex with these page-space rects the highlighted one. */
    public void showResult(int pageIndex, ArrayList<RectF> rects)
    {
        bar.highlightPage = pageIndex;
        bar.highlightRects = rects;
        bar.navCountView.setText(bar.getCurrentHitNumber() + "/" + bar.getHitCount());
        bar.prevButton.setEnabled(!bar.isFirstResult());
        bar.nextButton.setEnabled(bar.currentIndex < bar.results.size() - 1);
        bar.pageView.invalidate(null);
    }

    /** Shows the number of hits once every page is searched; none gives the no-match message. */
    void showCount(int count)
    {
        if (count == 0)
        {
            String message = bar.context.getString(R.string.rt_search_nomatch);
            countView.setText(message);
            AppInstance.getInstance().getPanelManager().showMessage(message);
        }
        else
        {
            countView.setText(bar.context.getString(R.string.rt_search_count, count));
        }
    }
}
