package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("Text", mType 101) that adds the note its undo item describes; the engine reads
 * the values, icon included, from the item.
 */
class TA_AddAnnotEvent extends DM_Event {
    TA_AddAnnotEvent(TA_UndoItem item) {
        super(101);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
