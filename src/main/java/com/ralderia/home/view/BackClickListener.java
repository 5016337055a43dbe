/*
 * Forwards clicks on SearchView's back button to its back listener, and does nothing when no
 * listener has been set.
 */
package com.ralderia.home.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SearchView searchView;

    BackClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    public void onClick(View v) {

        if (searchView.backListener != null)
            searchView.backListener.onBackClick();
    }
}
