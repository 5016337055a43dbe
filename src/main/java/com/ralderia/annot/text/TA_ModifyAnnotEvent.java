package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("Text", mType 103) that modifies the note its undo item describes; the engine reads
 * the values, icon included, from the item.
 */
class TA_ModifyAnnotEvent extends DM_Event {
    TA_ModifyAnnotEvent(TA_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
