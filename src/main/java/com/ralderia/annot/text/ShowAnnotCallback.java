package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the redraw that follows a selection: the note becomes the one under edit if it is still
 * the document's current annotation.
 */
class ShowAnnotCallback implements AnnotEventCallback {
    final TextAnnotHandler owner;
    final DM_Annot annot;

    ShowAnnotCallback(TextAnnotHandler owner, DM_Annot annot) {
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (annot == owner.readManager.getRenderer().getDocManager().getCurrentAnnot())
            owner.editingAnnot = annot;
    }
}
