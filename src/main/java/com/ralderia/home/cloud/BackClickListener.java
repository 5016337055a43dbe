/*
 * Forwards a tap on the search back button to the callback's onSearchBack, which decides what
 * going back means.
 */
package com.ralderia.home.cloud;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final SearchView searchView;
    final SearchCallback     callback;

    BackClickListener(SearchView searchView, SearchCallback callback)
    {
        this.searchView = searchView;
        this.callback = callback;
    }

    public void onClick(View v)
    {
        this.callback.onSearchBack();
    }

}
