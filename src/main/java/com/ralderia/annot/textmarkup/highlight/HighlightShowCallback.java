package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the area of a newly selected highlight is re-rendered, makes it the one whose border and
 * preview the handler draws.
 */
class HighlightShowCallback implements AnnotEventCallback {
    final HighlightAnnotHandler handler;
    final DM_Annot annot;

    HighlightShowCallback(HighlightAnnotHandler handler, DM_Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        handler.editingAnnot = annot;
    }
}
