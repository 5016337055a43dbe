/*
 * Undo and redo of an added note go to the document's "Text" handler as engine events. Undo builds
 * a delete record with this note's page and NM, and redo resends an add event built from this
 * record.
 */
package com.ralderia.annot.text;

import com.ralderia.app.AppInstance;

/**
 * Undo record of an added note: undo deletes it again by its NM, redo adds it back from the
 * recorded values.
 */
class TA_AddUndoItem extends TA_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        // The delete record gets only the page index and NM from this item.
        TA_DelUndoItem delItem = new TA_DelUndoItem();
        delItem.mPageIndex = mPageIndex;
        delItem.mNM = mNM;
        TA_DelAnnotEvent event = new TA_DelAnnotEvent(delItem);
        event.mTag = 1;
        // The remove callback gets both this item and the delete record.
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "Text", event,
                new TextAnnotRemoveCallback(this, delItem));
        return true;
    }

    @Override
    public boolean redo() {
        TA_AddAnnotEvent event = new TA_AddAnnotEvent(this);
        event.mTag = 1;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "Text", event,
                new TextAnnotRestoreCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        TA_AddAnnotEvent event = new TA_AddAnnotEvent(this);
        // Unlike redo, this sets no tag and passes no callback.
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "Text", event, null);
        return true;
    }
}
