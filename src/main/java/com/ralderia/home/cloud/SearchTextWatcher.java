/*
 * Reacts to each edit of the search text by showing or hiding the clear button and restarting the
 * search with an empty result list.
 */
package com.ralderia.home.cloud;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class SearchTextWatcher implements TextWatcher
{
    final SearchView SearchView;

    public SearchTextWatcher(SearchView SearchView)
    {
        this.SearchView = SearchView;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence sequence,
            int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence sequence, int start, int before,
            int count)
    {
        if (sequence.length() > 0)
        {
            this.SearchView.clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE, unlike GONE, keeps the button's layout space.
            this.SearchView.clearButton.setVisibility(View.INVISIBLE);
        }

        // Setting the query first bumps its version. Matches for the old text that get posted
        // after removeMessages therefore still fail SearchHandler's version check.
        this.SearchView.searchTask.setQuery(sequence.toString());
        synchronized (this.SearchView.results)
        {
            this.SearchView.results.clear();
        }
        this.SearchView.handler.removeMessages(888);
        this.SearchView.fileListAdapter.refreshList(true);
    }
}
