package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("StrikeOut", mType 102) that deletes the strikeout annotation its undo item
 * describes.
 */
class STO_DeleteEvent extends DM_Event {
    STO_DeleteEvent(STO_UndoItem item) {
        super(102);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
