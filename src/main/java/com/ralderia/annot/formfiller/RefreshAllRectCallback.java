package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * End of the repaint of all fields of a page.
 */
class RefreshAllRectCallback implements AnnotEventCallback {
    final FormMessageHandler owner;

    RefreshAllRectCallback(FormMessageHandler owner) {
        this.owner = owner;
    }

    /** The area is drawn again by the time this runs; nothing follows it. */
    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
    }
}
