/*
 * Passes each result of a refreshRect tile pass to the caller's listener, dropping it when that
 * listener is null, so setBoundsAndRender always receives a non-null callback.
 */
package com.ralderia.doc.layout;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ForwardingListener implements AnnotEventCallback {
    final CachedTilePageView owner;
    final AnnotEventCallback listener;

    ForwardingListener(CachedTilePageView pageView, AnnotEventCallback l) {
        owner = pageView;
        listener = l;
    }

    @Override
    public void onResult(DM_Event event, boolean result, DM_Page page) {
        if(listener != null) {
            listener.onAnnotEvent(event, result, page);
        }

    }
}
