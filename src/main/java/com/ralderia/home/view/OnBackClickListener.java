/*
 * Callback that SearchView's back button invokes through BackClickListener when one is set.
 */
package com.ralderia.home.view;

public interface OnBackClickListener {
    void onBackClick();
}
