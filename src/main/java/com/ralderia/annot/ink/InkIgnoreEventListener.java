package com.ralderia.annot.ink;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 *
 * Annot event callback that ignores the result of the event.
 */
class InkIgnoreEventListener implements AnnotEventCallback {
    final InkTool owner;

    InkIgnoreEventListener(InkTool owner) {
        this.owner = owner;
    }

    /**
     * Empty body: success and failure are treated alike, and nothing follows the event.
     */
    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {

    }

}
