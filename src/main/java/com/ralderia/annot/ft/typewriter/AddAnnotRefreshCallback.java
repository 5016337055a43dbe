package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Told when the area of a newly added typewriter annotation has been redrawn. The add callback has
 * already put it on its page, recorded the undo item and told its caller, so nothing is left to do.
 */
class AddAnnotRefreshCallback implements AnnotEventCallback {
    final HandlerAddAnnotCallback owner;

    AddAnnotRefreshCallback(HandlerAddAnnotCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
    }
}
