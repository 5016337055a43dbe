package com.ralderia.annot.inserttext;

/**
 * Engine event ("InsertText", mType 102) that deletes the insert-text annotation named by its undo
 * item's NM on mPageIndex.
 */
class IST_DelEvent extends IST_Event {

    public IST_DelEvent(IST_UndoItem undoItem) {
        mType = 102;
        mUndoItem = undoItem;
        mNM = undoItem.mNM;
    }
}
