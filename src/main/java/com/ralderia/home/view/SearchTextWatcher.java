package com.ralderia.home.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Passes each change of the search box text to its SearchView and shows the clear button only
 * while there is text.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchView searchView;

    SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchView.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        SearchView.notifyQueryChanged(searchView, s);
    }
}
