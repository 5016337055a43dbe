/*
 * Records a deleted highlight so it can be restored. Undo rebuilds an add item from this record's
 * values, page index and rects and sends an add event, while redo and the low-memory redo resend a
 * delete event built from this item.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

/**
 * Undo record of a deleted highlight: its values and rects, so undo can add it back; redo deletes
 * it again.
 */
class HLT_DeleteUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    public ArrayList<RectF> mRectFList = new ArrayList<RectF>();

    /**
     * Copies each rect, so the record stays fixed even if the deleted annotation's list changes
     * later.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFList.clear();
        for (RectF rectF : rectFs)
            mRectFList.add(new RectF(rectF));
    }

    /**
     * Adds the highlight back with the recorded values, under the same NM.
     */
    @Override
    public boolean undo() {
        HLT_AddUndoItem addItem = new HLT_AddUndoItem();
        // Page index and rects are set explicitly after setCurrentValue(this), so the add event
        // carries both. setRectFs copies again, so the restored highlight and this record never
        // share rect objects.
        addItem.setCurrentValue(this);
        addItem.mPageIndex = mPageIndex;
        addItem.setRectFs(mRectFList);
        HLT_AddEvent event = new HLT_AddEvent(addItem);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Highlight", event,
                new HighlightAddCallback(this, addItem));
        return true;
    }

    @Override
    public boolean redo() {
        HLT_DeleteEvent event = new HLT_DeleteEvent(this);
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEvent(2, "Highlight", event,
                new HighlightDeleteUndoCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        HLT_DeleteEvent event = new HLT_DeleteEvent(this);
        // No callback is passed on the low-memory path.
        AppInstance.getInstance().getReader().getDocumentView().getDocument().handleJniEventForOOM(2, "Highlight",
                event, null);
        return true;
    }
}
