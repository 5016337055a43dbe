package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the area of a deselected strikeout is re-rendered, stops drawing its selection.
 */
class ClearCallback implements AnnotEventCallback {
    final StrikeOutAnnotHandler handler;

    ClearCallback(StrikeOutAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        handler.pendingAnnot = null;
    }
}
