package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("StrikeOut", mType 103) that modifies the strikeout annotation its undo item
 * describes.
 */
class STO_ModifyEvent extends DM_Event {
    STO_ModifyEvent(STO_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
