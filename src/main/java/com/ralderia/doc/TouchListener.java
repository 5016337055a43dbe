package com.ralderia.doc;

import android.view.MotionEvent;

/**
 * Sees the document view's touch events: onTouch for every event, onCheckTouch to claim an event
 * before the view handles it, onHandleTouch for events the view's own handling left over.
 * Returning true consumes the event.
 */
public interface TouchListener {
    void onTouch(MotionEvent event);

    boolean onHandleTouch(MotionEvent event);

    boolean onCheckTouch(MotionEvent event);
}
