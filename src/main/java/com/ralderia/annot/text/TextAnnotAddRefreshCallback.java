package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Told when the area of a newly added note has been redrawn. The add callback has already put
 * the note on its page, recorded the undo item and told its caller, so nothing is left to do.
 */
class TextAnnotAddRefreshCallback implements AnnotEventCallback {
    final TextAnnotAddCallback owner;

    TextAnnotAddRefreshCallback(TextAnnotAddCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
    }
}
