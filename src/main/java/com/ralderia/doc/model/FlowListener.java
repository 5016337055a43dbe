package com.ralderia.doc.model;

import com.ralderia.doc.DocumentEventListener;

/**
 * Refreshes the undo and redo buttons when a document is shown or let go.
 */
class FlowListener implements DocumentEventListener {
    final UndoRedoModule owner;

    FlowListener(UndoRedoModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document document) {
        owner.updateButtons();
    }

    @Override
    public void onDocumentClosed(DM_Document document) {
        owner.updateButtons();
    }
}
