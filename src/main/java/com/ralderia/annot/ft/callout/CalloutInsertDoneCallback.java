package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Told when the area of a newly added callout has been redrawn. The insert callback has already
 * put it on its page, recorded the undo item and told its caller, so nothing is left to do.
 */
class CalloutInsertDoneCallback implements AnnotEventCallback {
    final CalloutInsertCallback owner;

    CalloutInsertDoneCallback(CalloutInsertCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
    }
}
