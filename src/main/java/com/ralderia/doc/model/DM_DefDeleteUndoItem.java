package com.ralderia.doc.model;

import com.ralderia.app.AppInstance;

/**
 * Undo record of an annotation deleted through the default handler: undo adds it back from its
 * old values, redo deletes it again.
 */
class DM_DefDeleteUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    final transient DefaultAnnotHandler handler;

    DM_DefDeleteUndoItem(DefaultAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean undo() {
        DM_Annot annot = new DM_Annot(null, mType);
        annot.setProperties(this, true);
        handler.addAnnotWithEvent(mPageIndex, annot, false, null);
        return true;
    }

    @Override
    public boolean redo() {
        handler.deleteWithUndo(this, false, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(102);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;
        AppInstance.getInstance().getReader().getRenderer().getDocument()
                .handleJniEventForOOM(2, handler.getType(), event, null);
        return true;
    }
}
