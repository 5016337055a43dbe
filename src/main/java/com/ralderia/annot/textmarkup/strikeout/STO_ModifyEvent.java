package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Engine event ("StrikeOut", mType 103) that modifies the strikeout annotation its undo item
 * describes.
 */
class STO_ModifyEvent extends DM_Event {
    STO_ModifyEvent(DM_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
