/*
 * Callback that receives SearchView's new query text each time it changes.
 */
package com.ralderia.home.view;

public interface OnQueryChangeListener {
    void onQueryChanged(String query);
}
