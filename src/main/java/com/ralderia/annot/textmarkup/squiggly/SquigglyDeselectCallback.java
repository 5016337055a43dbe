package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the area of a deselected squiggly is re-rendered, stops drawing its selection.
 */
class SquigglyDeselectCallback implements AnnotEventCallback {
    final SquigglyHandler handler;

    SquigglyDeselectCallback(SquigglyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        handler.editingAnnot = null;
    }
}
