/*
 * Undo record for a newly inserted InsertText annotation. Undo sends a delete event and redo
 * re-sends an add event through the document's handleJniEvent. Each event is paired with a
 * callback that updates the page model once the event succeeds.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.AppInstance;

class IST_AddUndoItem extends IST_UndoItem {
    private final static long serialVersionUID = 1L;

    public IST_AddUndoItem() {
        super();
    }

    @Override
    public boolean undo() {
        // Undo needs only the page index and mNM to find the annot to delete, and UndoAddCallback
        // then removes it from the page.
        IST_DelUndoItem item = new IST_DelUndoItem();
        item.mPageIndex = mPageIndex;
        item.mNM = mNM;
        IST_DelEvent event = new IST_DelEvent(item);
        event.mPageIndex = mPageIndex;
        event.mTag = 1;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "InsertText", event, new UndoAddCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        IST_AddEvent event = new IST_AddEvent(this);
        event.mPageIndex = mPageIndex;
        event.mTag = 1;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "InsertText", event, new RedoAddCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // Unlike redo, this sets no tag and passes no callback, so no callback here updates the
        // page model.
        IST_AddEvent event = new IST_AddEvent(this);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "InsertText", event, null);
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
