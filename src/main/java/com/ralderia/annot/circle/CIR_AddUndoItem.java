/*
 * Undoing an added circle or square sends a delete event for its NM and page to the reader's
 * document manager, and redoing sends an add event built from the saved fields. Both go as event
 * kind 2 to the shape's handler, "Circle" or "Square" by intent.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppInstance;

/**
 * Undo record for an added circle or square: undo deletes it, redo adds it again from the saved
 * fields.
 */
class CIR_AddUndoItem extends CIR_UndoItem {
    private static final long serialVersionUID = 1L;

    public CIR_AddUndoItem(int intent) {
        super(intent);
    }

    @Override
    public boolean undo() {
        CIR_DeleteEvent e = new CIR_DeleteEvent(this);
        // The event constructor copies only the undo item and NM, so the page has to be set before
        // sending.
        e.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEvent(2, mHandlerName, e, new CircleAddUndoRemoveCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        CIR_AddEvent e = new CIR_AddEvent(this);
        e.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEvent(2, mHandlerName, e, new CircleAddUndoAddCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        CIR_AddEvent e = new CIR_AddEvent(this);
        e.mPageIndex = mPageIndex;
        // This is the same add event as redo, but sent through the document manager's
        // out-of-memory path and with no callback passed.
        AppInstance.getInstance().getReader().getRenderer().getDocManager().handleJniEventForOOM(2, mHandlerName, e, null);
        return true;
    }
}
