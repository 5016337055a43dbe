/*
 * Stop notice with no arguments; AppEventDispatcher.onStop() calls each listener added through
 * addStopListener.
 */
package com.ralderia.app.event;

public interface StopListener {
    void onStop();
}
