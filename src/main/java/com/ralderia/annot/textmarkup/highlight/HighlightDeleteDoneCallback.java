package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the deleted highlight's area is redrawn, the handler stops editing it if it was the
 * current one, as when its page is not on screen.
 */
class HighlightDeleteDoneCallback implements AnnotEventCallback {
    final HighlightDeleteCallback owner;

    HighlightDeleteDoneCallback(HighlightDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (owner.annot == AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot())
            owner.owner.editingAnnot = null;
    }
}
