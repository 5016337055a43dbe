package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Engine event ("Underline", mType 103) that modifies the underline annotation its undo item
 * describes.
 */
class UNL_ModifyEvent extends DM_Event {
    UNL_ModifyEvent(DM_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
