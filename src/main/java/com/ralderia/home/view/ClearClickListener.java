/*
 * Click handler for SearchView's clear button that empties the search field through clearQuery.
 */
package com.ralderia.home.view;

import android.view.View;

class ClearClickListener implements View.OnClickListener{
    final SearchView searchView;

    ClearClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    public void onClick(View v) {
        searchView.clearQuery();
    }
}
