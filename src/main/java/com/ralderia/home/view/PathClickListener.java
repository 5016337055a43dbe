package com.ralderia.home.view;

/**
 * Told when the user taps the path shown in a PathBar (the cloud page goes up one folder).
 */
public interface PathClickListener {
    void onPathClick(String path);
}
