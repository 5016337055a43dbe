/*
 * Records an added highlight for the document's undo stack. Undo builds a delete item and sends a
 * delete event, while redo and the low-memory redo resend an add event built from this item.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Undo record of an added highlight: the general fields plus one rect per marked line (PDF
 * space). Undo deletes it by its NM, redo adds it back.
 */
class HLT_AddUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public ArrayList<RectF> mRectFList = new ArrayList<RectF>();

    /**
     * Replaces the list with copies of the given rects, so later changes to the caller's rects
     * leave the record unchanged.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFList.clear();
        for (RectF rectF : rectFs)
            mRectFList.add(new RectF(rectF));
    }

    @Override
    public boolean undo() {
        HLT_DeleteUndoItem deleteItem = new HLT_DeleteUndoItem();
        // Only the page index and NM are carried over, because the delete event identifies the
        // highlight by those two.
        deleteItem.mPageIndex = mPageIndex;
        deleteItem.mNM = mNM;
        HLT_DeleteEvent event = new HLT_DeleteEvent(deleteItem);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Highlight", event,
                new RemoveHighlightUndo(this));
        return true;
    }

    @Override
    public boolean redo() {
        HLT_AddEvent event = new HLT_AddEvent(this);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Highlight", event,
                new AddHighlightUndo(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        HLT_AddEvent event = new HLT_AddEvent(this);
        // The low-memory path passes no callback, so nothing runs after the add.
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEventForOOM(2, "Highlight",
                event, null);
        return true;
    }
}
