package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("Text", mType 102) that deletes the note its undo item describes; the engine reads
 * the values, icon included, from the item.
 */
class TA_DelAnnotEvent extends DM_Event {
    TA_DelAnnotEvent(TA_UndoItem item) {
        super(102);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
