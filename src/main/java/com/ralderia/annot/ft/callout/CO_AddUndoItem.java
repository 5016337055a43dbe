/*
 * Undo and redo of an added callout both hand an event to the document's engine bridge under the
 * "FreeTextCallout" type. Undo builds a delete item from this item's NM and page index, and redo
 * re-sends this item's own stored fields. Each tags its event 1 and passes a callback that follows
 * up on the result. The out-of-memory redo sends the same add event untagged and with no callback.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.AppInstance;

/**
 * Undo entry for an added callout. Undo deletes it by its NM, redo adds it again from the stored
 * fields.
 */
class CO_AddUndoItem extends CO_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        // The delete item carries just the NM and page index; its other fields stay at their
        // defaults.
        CO_DelUndoItem item = new CO_DelUndoItem();
        item.mNM = mNM;
        item.mPageIndex = mPageIndex;
        CO_DelAnnotEvent event = new CO_DelAnnotEvent(item);
        event.mTag = 1;
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutUndoRemoveCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        CO_AddAnnotEvent event = new CO_AddAnnotEvent(this);
        event.mTag = 1;
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextCallout", event, new CalloutRedoAddCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        CO_AddAnnotEvent event = new CO_AddAnnotEvent(this);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "FreeTextCallout", event, null);
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
