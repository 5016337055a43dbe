package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the redraw that follows a deselection: the note under edit is dropped unless it was
 * selected again meanwhile.
 */
class RefreshAnnotCallback implements AnnotEventCallback {
    final TextAnnotHandler owner;

    RefreshAnnotCallback(TextAnnotHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (owner.editingAnnot != owner.readManager.getRenderer().getDocManager().getCurrentAnnot())
            owner.editingAnnot = null;
    }
}
