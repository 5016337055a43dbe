package com.ralderia.home.view;

/**
 * Told when the user picks a folder in a PathNavigationView.
 */
public interface PathSelectCallback {
    void onPathSelected(String path);
}
