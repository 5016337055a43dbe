/*
 * Replays an annotation change in either direction: undo and redo both call the handler's
 * modifyWithUndo, and redoForOOM instead hands the engine a modify event that names the annotation
 * by page index and NM and carries this item.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppInstance;

/**
 * Undo record of an annotation changed through the default handler: undo applies the old values
 * again, redo the new ones.
 */
class DM_DefModifyUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    final transient DefaultAnnotHandler handler;

    DM_DefModifyUndoItem(DefaultAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean undo() {
        // The only difference from redo is the second argument, true here and false there.
        handler.modifyWithUndo(this, true, true, false, null);
        return true;
    }

    @Override
    public boolean redo() {
        handler.modifyWithUndo(this, false, true, false, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // Type 103 is the modify event; with mUseOldValue false the engine applies this item's new
        // values, matching redo.
        DM_Event event = new DM_Event(103);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;
        AppInstance.getInstance().getReader().getRenderer().getDocument()
                .handleJniEventForOOM(2, handler.getType(), event, null);
        return true;
    }
}
