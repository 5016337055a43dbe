/*
 * Undo sends a delete event for this item's NM and page, and redo sends an add event built from
 * the item's own stored fields. Both go to the document's "FreeTextTypewriter" handler with
 * callbacks that finish the work. The out-of-memory redo sends the same add event with no
 * callback.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.AppInstance;

/**
 * Undo entry for an added typewriter annotation. Undo deletes it by its NM, redo adds it again
 * from the stored fields.
 */
public class TW_AddUndoItem extends TW_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        TW_DelUndoItem item = new TW_DelUndoItem();
        item.mPageIndex = this.mPageIndex;
        item.mNM = this.mNM;
        TW_DelAnnotEvent event = new TW_DelAnnotEvent(item);
        // mTag 1 is set on undo and redo events, but not on the out-of-memory redo.
        event.mTag = 1;
        event.mPageIndex = this.mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new RemoveAnnotCallback(this, item));
        return true;
    }

    @Override
    public boolean redo() {
        TW_AddAnnotEvent event = new TW_AddAnnotEvent(this);
        event.mTag = 1;
        event.mPageIndex = this.mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEvent(2, "FreeTextTypewriter", event, new RestoreAnnotCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        TW_AddAnnotEvent event = new TW_AddAnnotEvent(this);
        event.mPageIndex = this.mPageIndex;
        AppInstance.getInstance().getReader().getPageLoader().getDocument().handleJniEventForOOM(2, "FreeTextTypewriter", event, null);
        return true;
    }
}
