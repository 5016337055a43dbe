/*
 * Resume notice with no arguments; AppEventDispatcher.onResume() calls each registered listener.
 */
package com.ralderia.app.event;

public interface ResumeListener {
    void onResume();
}
