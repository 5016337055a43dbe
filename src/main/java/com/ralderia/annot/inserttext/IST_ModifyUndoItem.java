/*
 * Undo record for an edit of an InsertText annotation: the inherited fields hold the values after
 * the edit, and the mLast fields hold the values before it. Undo and redo both send a modify
 * event. The matching callback then writes the before or after values onto the page's annot and
 * repaints both areas.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.DM_RectF;

class IST_ModifyUndoItem extends IST_UndoItem {
    private final static long serialVersionUID = 1L;
    /**
     * Values from before the edit; undo restores color, opacity, bounds and contents from these.
     */
    public DM_RectF mLastBBox;
    public int      mLastColor;
    public int      mLastOpacity;
    public String   mLastContent;

    public IST_ModifyUndoItem() {
        super();
    }

    @Override
    public boolean undo() {
        // This item only carries the old values inside the event; UndoModifyCallback reads them
        // from this object instead.
        IST_ModifyUndoItem undo = new IST_ModifyUndoItem();
        undo.mPageIndex = mPageIndex;
        undo.mNM = mNM;
        undo.mAuthor = mAuthor;
        undo.mColor = mLastColor;
        undo.mOpacity = mLastOpacity;
        undo.mBBox = mLastBBox;
        undo.mContents = mLastContent;
        undo.mModifiedDate = CommonUtil.nowPdfDate();

        IST_ModifyEvent event = new IST_ModifyEvent(undo);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "InsertText", event, new UndoModifyCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        IST_ModifyEvent event = new IST_ModifyEvent(this);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "InsertText", event, new RedoModifyCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        IST_ModifyEvent event = new IST_ModifyEvent(this);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "InsertText", event, null);
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }

}
