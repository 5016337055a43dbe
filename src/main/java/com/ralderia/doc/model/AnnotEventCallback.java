package com.ralderia.doc.model;

/**
 * Told on the main thread when the engine has handled an annotation event; page is the page the
 * event changed, when it is loaded.
 */
public interface AnnotEventCallback {
    void onResult(DM_Event event, boolean success, DM_Page page);

    // Other names callers use for onResult.
    default void onAnnotEvent(DM_Event event, boolean success, DM_Page page) { onResult(event, success, page); }
    default void onComplete(DM_Event event, boolean success, DM_Page page) { onResult(event, success, page); }
    default void onPageEvent(DM_Event event, boolean success, DM_Page page) { onResult(event, success, page); }
    default void onEventHandled(DM_Event event, boolean success, DM_Page page) { onResult(event, success, page); }
    default void onEventFinished(DM_Event event, boolean success, DM_Page page) { onResult(event, success, page); }
}
