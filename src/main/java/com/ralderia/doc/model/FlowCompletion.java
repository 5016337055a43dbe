package com.ralderia.doc.model;

import com.ralderia.read.PageChangeListener;

/**
 * Refreshes the undo and redo buttons when the reader's page mode changes.
 */
class FlowCompletion implements PageChangeListener {
    final UndoRedoModule owner;

    FlowCompletion(UndoRedoModule owner) {
        this.owner = owner;
    }

    @Override
    public void onPageModeChanged(int oldMode, int newMode) {
        owner.updateButtons();
    }
}
