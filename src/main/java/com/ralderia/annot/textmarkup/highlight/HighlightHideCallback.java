package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the area of a deselected highlight is re-rendered, stops drawing its border and preview.
 */
class HighlightHideCallback implements AnnotEventCallback {
    final HighlightAnnotHandler handler;

    HighlightHideCallback(HighlightAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        handler.editingAnnot = null;
    }
}
