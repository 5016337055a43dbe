package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("Underline", mType 101) that adds the underline annotation its undo item
 * describes.
 */
class UNL_AddEvent extends DM_Event {
    UNL_AddEvent(UNL_UndoItem item) {
        super(101);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
