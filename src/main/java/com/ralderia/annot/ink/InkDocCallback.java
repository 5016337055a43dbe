package com.ralderia.annot.ink;

import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * Shows the pencil item's state for the document the reader opened (enabled only when the
 * document allows adding annotations).
 */
class InkDocCallback implements DocumentEventListener {
    final InkAnnotModule module;

    InkDocCallback(InkAnnotModule module) {
        this.module = module;
    }

    @Override
    public void onDocumentOpened(DM_Document document) {
        if (module.toolHandler != null)
            module.toolHandler.updateToolbar();
    }

    @Override
    public void onDocumentClosed(DM_Document document) {
    }
}
