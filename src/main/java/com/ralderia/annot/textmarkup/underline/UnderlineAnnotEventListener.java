package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Stops the underline tool drawing its last-added underline once that annotation leaves its page
 * (deleted or undone).
 */
class UnderlineAnnotEventListener implements AnnotListener {
    final UnderlineModule module;

    UnderlineAnnotEventListener(UnderlineModule module) {
        this.module = module;
    }

    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot) {
    }

    @Override
    public void onAnnotRemoved(DM_Page page, DM_Annot annot) {
        if (module.view.pendingAnnot == annot)
            module.view.pendingAnnot = null;
    }

    @Override
    public void onAnnotUpdated(DM_Page page, DM_Annot annot) {
    }

    @Override
    public void onAnnotChanged(DM_Annot oldAnnot, DM_Annot annot) {
    }
}
