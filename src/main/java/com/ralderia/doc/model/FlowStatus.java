/*
 * Sends each undo-history event of a document (added, removed, redone, pushed, committed,
 * discarded) to UndoRedoModule.updateButtons, which takes no arguments, so the document and item
 * are not used. The save and closing notices do nothing; opening and closing reach the buttons
 * through FlowListener instead.
 */
package com.ralderia.doc.model;

import com.ralderia.doc.UndoListener;

/**
 * Refreshes the undo and redo buttons whenever the document's undo history changes.
 */
class FlowStatus implements UndoListener {
    /**
     * The module whose buttons are refreshed.
     */
    final UndoRedoModule owner;

    FlowStatus(UndoRedoModule owner) {
        this.owner = owner;
    }

    @Override
    public void onUndoItemAdded(DM_Document document, IDM_UndoItem item) {
        owner.updateButtons();
    }

    @Override
    public void onUndoItemRemoved(DM_Document document, IDM_UndoItem item) {
        owner.updateButtons();
    }

    @Override
    public void onUndoItemRedone(DM_Document document, IDM_UndoItem item) {
        owner.updateButtons();
    }

    @Override
    public void onUndoItemPushed(DM_Document document, IDM_UndoItem item) {
        owner.updateButtons();
    }

    @Override
    public void onUndoItemCommitted(DM_Document document, IDM_UndoItem item) {
        owner.updateButtons();
    }

    @Override
    public void onUndoItemDiscarded(DM_Document document, IDM_UndoItem item) {
        owner.updateButtons();
    }

    /**
     * Saving and closing leave the buttons as they are.
     */
    @Override
    public void onDocumentWillSave(DM_Document document) {
    }

    @Override
    public void onDocumentClosing(DM_Document document) {
    }
}
