/*
 * Receives match messages from the worker on the looper of the thread that built it, and appends
 * each new match to the shown results.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

public class SearchHandler extends Handler
{
    final SearchView SearchView;

    public SearchHandler(SearchView SearchView)
    {
        this.SearchView = SearchView;
    }

    public void handleMessage(Message msg)
    {
        // only accept results of the query that is still current
        if (msg.what == 888
                && msg.arg1 == this.SearchView.searchTask.currentQuery().index)
        {
            // This is the same lock SearchTextWatcher holds when clearing, so a clear and an add
            // never interleave; contains drops duplicates.
            synchronized (this.SearchView.results)
            {
                if (!this.SearchView.results.contains(msg.obj))
                {
                    this.SearchView.results.add((CloudFileItem)msg.obj);
                    this.SearchView.fileListAdapter.refreshList(true);
                }
            }
        }
    }
}
