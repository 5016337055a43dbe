package com.ralderia.annot.inserttext;

/**
 * Engine event ("InsertText", mType 103) that writes the undo item's current values to the
 * insert-text annotation of the same NM.
 */
class IST_ModifyEvent extends IST_Event {

    public IST_ModifyEvent(IST_ModifyUndoItem undoItem) {
        mType = 103;
        mUndoItem = undoItem;
        mNM = undoItem.mNM;
    }
}
