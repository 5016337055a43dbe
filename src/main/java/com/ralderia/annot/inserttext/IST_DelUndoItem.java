/*
 * Undo record for a deleted InsertText annotation, holding the deleted annot's attributes. Undo
 * rebuilds those attributes into an add event and lets UndoDelCallback re-create the annot. Redo
 * sends a delete event that RedoDelCallback handles.
 */
package com.ralderia.annot.inserttext;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;

class IST_DelUndoItem extends IST_UndoItem {
    private final static long serialVersionUID = 1L;

    public IST_DelUndoItem() {
    }

    @Override
    public boolean undo() {
        // The add item only carries data inside the event; when the callback rebuilds the annot,
        // it reads the fields of this item, not of the new one.
        IST_AddUndoItem item = new IST_AddUndoItem();
        item.mPageIndex = mPageIndex;
        item.mColor = mColor;
        item.mOpacity = mOpacity;
        item.mBBox = mBBox;
        item.mAuthor = mAuthor;
        // The restored copy is stamped with the current time rather than the deleted annot's
        // modified date.
        item.mModifiedDate = CommonUtil.nowPdfDate();
        item.mNM = mNM;
        item.mFlags = mFlags;
        item.mContents = mContents;

        IST_AddEvent event = new IST_AddEvent(item);
        event.mPageIndex = mPageIndex;
        event.mTag = 1;
        event.mNM = mNM;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "InsertText", event, new UndoDelCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        IST_DelEvent event = new IST_DelEvent(this);
        event.mPageIndex = mPageIndex;
        event.mTag = 1;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEvent(2, "InsertText", event, new RedoDelCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        IST_DelEvent event = new IST_DelEvent(this);
        event.mPageIndex = mPageIndex;
        AppInstance.getInstance().getReader().getDocViewer().getDocument().handleJniEventForOOM(2, "InsertText", event, null);
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
