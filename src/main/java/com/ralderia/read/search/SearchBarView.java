package com.ralderia.read.search;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.doc.DocumentView;

import java.util.ArrayList;

/**
 * The search bar of the reader (layout rd_search_layout): the query field with its close and
 * clear buttons, the result list with the hit count, and the previous/next bar that steps
 * through the hits. The current hit's rects are kept in highlightRects for drawing.
 */
public class SearchBarView extends SearchResultNavigator
{
    final View containerView;
    final View toolbarView;
    final EditText queryInput;
    final View closeButton;
    final View clearButton;
    final View suggestionView;
    final View suggestionDivider;
    final View resultPanel;
    final View maskView;
    final View dimView;
    final View navBar;
    final Button prevButton;
    final Button nextButton;
    final TextView navCountView;

    /** Page and page-space rects of the hit shown now; null when none. */
    int highlightPage = -1;
    ArrayList<RectF> highlightRects;

    /** True while a search runs page by page. */
    boolean busy;
    String queryText;
    boolean queryActive;

    private BaseAdapter adapter;
    private SearchBarCallback callback;

    public SearchBarView(Context context, View container, DocumentView pageView)
    {
        super(context, pageView);
        containerView = container;
        toolbarView = container.findViewById(R.id.rd_search_toolbar);
        queryInput = (EditText) container.findViewById(R.id.rd_search_input);
        closeButton = container.findViewById(R.id.rd_search_close);
        clearButton = container.findViewById(R.id.rd_search_clear);
        suggestionView = container.findViewById(R.id.rd_search_suggestion);
        suggestionDivider = container.findViewById(R.id.rd_search_suggestion_divider);
        resultPanel = container.findViewById(R.id.rd_search_result_panel);
        maskView = container.findViewById(R.id.rd_search_mask);
        dimView = container.findViewById(R.id.rd_search_dim);
        navBar = container.findViewById(R.id.rd_search_nav);
        prevButton = (Button) container.findViewById(R.id.rd_search_prev);
        nextButton = (Button) container.findViewById(R.id.rd_search_next);
        navCountView = (TextView) container.findViewById(R.id.rd_search_nav_count);

        ListView listView = (ListView) container.findViewById(R.id.rd_search_result_list);
        listView.setAdapter(adapter);
        setResultView(new SearchResultView(this, listView, (ProgressBar) container.findViewById(R.id.rd_search_progress),
                (TextView) container.findViewById(R.id.rd_search_count)));

        queryInput.setOnKeyListener(new SearchKeyListener(this));
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onClose();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                queryInput.setText("");
                clearButton.setVisibility(View.INVISIBLE);
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!results.isEmpty())
                    previousResult();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!results.isEmpty())
                    nextResult();
            }
        });
    }

    public void setCallback(SearchBarCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Called from the navigator's constructor, before this class's fields are set: the adapter
     * is kept and given to the list once it exists.
     */
    @Override
    public void setAdapter(BaseAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * A tapped row takes the user to the page: the list gives way to the previous/next bar.
     */
    @Override
    public void showCurrentResult()
    {
        resultPanel.setVisibility(View.GONE);
        dimView.setVisibility(View.GONE);
        navBar.setVisibility(View.VISIBLE);
    }

    /** Starts a new search for the query from the first page. */
    void runSearch(String query)
    {
        busy = true;
        clearResults();
        currentIndex = -1;
        highlightRects = null;
        highlightPage = -1;
        navBar.setVisibility(View.GONE);
        navCountView.setText("");
        search(query, 0);
    }

    /** Number of hits found so far (the page header rows are not hits). */
    int getHitCount()
    {
        return results.size() - matchedResults.size();
    }

    /** The 1-based number of the current hit among all hits; 0 before the first. */
    int getCurrentHitNumber()
    {
        int number = 0;
        for (int i = 0; i <= currentIndex && i < results.size(); i++)
        {
            if (!matchedResults.contains(results.get(i)))
                number++;
        }
        return number;
    }

    void onConfigurationChanged()
    {
        refresh();
    }

    void onPause()
    {
        busy = false;
    }
}
