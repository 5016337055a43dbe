package com.ralderia.annot.ink;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Ends an ink add once its area is redrawn: the page retained for the redraw is released and the
 * add's task hears of the success with the page and the new annotation.
 */
class PageUndoCallback implements AnnotEventCallback {
    final InkAddAnnotCallback owner;
    final DM_Page page;

    PageUndoCallback(InkAddAnnotCallback owner, DM_Page page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page donePage) {
        page.release();
        if (owner.callback != null)
            owner.callback.onResult(true, page, owner.annot, null);
    }
}
