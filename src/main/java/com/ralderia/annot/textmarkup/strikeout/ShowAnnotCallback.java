package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the area of a newly selected strikeout is re-rendered, makes it the annotation whose
 * selection border and lines the handler draws.
 */
class ShowAnnotCallback implements AnnotEventCallback {
    final StrikeOutAnnotHandler handler;
    final DM_Annot annot;
    final DM_Document document;

    ShowAnnotCallback(StrikeOutAnnotHandler handler, DM_Annot annot, DM_Document document) {
        this.handler = handler;
        this.annot = annot;
        this.document = document;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (annot == document.getCurrentAnnot())
            handler.pendingAnnot = annot;
    }
}
