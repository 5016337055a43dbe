/*
 * Handles taps on the undo button: it drops taps flagged as fast double clicks and calls undo only
 * when the owner's document reports canUndo.
 */
package com.ralderia.doc.model;

import android.view.View;

import com.ralderia.app.util.ClickGuard;

class UndoClickListener implements View.OnClickListener {
    final UndoRedoModule owner;

    UndoClickListener(UndoRedoModule undoRedoModule) {
        this.owner = undoRedoModule;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (!ClickGuard.isFastDoubleClick() && this.owner.docManager.getDocument().canUndo()) {
            this.owner.docManager.getDocument().undo();
        }
    }
}
