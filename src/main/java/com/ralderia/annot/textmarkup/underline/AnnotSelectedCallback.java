package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the area of a newly selected underline is re-rendered, makes it the one whose selection the
 * handler draws, if it is still the current annotation.
 */
class AnnotSelectedCallback implements AnnotEventCallback {
    final UnderlineHandler handler;
    final DM_Annot annot;
    final DM_Document document;

    AnnotSelectedCallback(UnderlineHandler handler, DM_Annot annot, DM_Document document) {
        this.handler = handler;
        this.annot = annot;
        this.document = document;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (annot == document.getCurrentAnnot())
            handler.editingAnnot = annot;
    }
}
