/*
 * Ref-counted listener that reports success with the owner's page once every tile task it joined
 * has finished; that page may still be null.
 */
package com.ralderia.doc.layout;

import com.ralderia.doc.model.AnnotEventCallback;

class ListenerRenderTask extends RefCounter {
    final AnnotEventCallback listener;
    final CachedTilePageView owner;

    ListenerRenderTask(CachedTilePageView pageView, AnnotEventCallback l) {
        owner = pageView;
        listener = l;
    }

    @Override
    public void onFinished(Task task) {
        listener.onAnnotEvent(null, true, owner.docPage);
    }
}
