/*
 * Empties the search field; the resulting text change hides the clear button and clears the
 * results through SearchTextWatcher.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ClearClickListener implements View.OnClickListener
{
    final SearchView searchView;

    ClearClickListener(SearchView searchView)
    {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v)
    {
        this.searchView.searchEdit.setText("");
    }
}
