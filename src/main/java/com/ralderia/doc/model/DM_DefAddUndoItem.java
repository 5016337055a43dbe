package com.ralderia.doc.model;

import com.ralderia.app.AppInstance;

/**
 * Undo record of an annotation added through the default handler: undo deletes it again, redo
 * adds it back from the recorded values.
 */
class DM_DefAddUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    final transient DefaultAnnotHandler handler;

    DM_DefAddUndoItem(DefaultAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean undo() {
        handler.deleteWithUndo(this, false, null);
        return true;
    }

    @Override
    public boolean redo() {
        DM_Annot annot = new DM_Annot(null, mType);
        annot.setProperties(this, false);
        handler.addAnnotWithEvent(mPageIndex, annot, false, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(101);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;
        AppInstance.getInstance().getReader().getRenderer().getDocument()
                .handleJniEventForOOM(2, handler.getType(), event, null);
        return true;
    }
}
