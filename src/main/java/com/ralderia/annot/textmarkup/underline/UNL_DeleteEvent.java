package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("Underline", mType 102) that deletes the underline annotation its undo item
 * describes.
 */
class UNL_DeleteEvent extends DM_Event {
    UNL_DeleteEvent(UNL_UndoItem item) {
        super(102);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
