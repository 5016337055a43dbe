package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("StrikeOut", mType 101) that adds the strikeout annotation its undo item
 * describes.
 */
class STO_AddEvent extends DM_Event {
    STO_AddEvent(STO_UndoItem item) {
        super(101);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
