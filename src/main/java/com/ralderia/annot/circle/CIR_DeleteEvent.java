package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Event;

/**
 * The engine event that deletes the circle or square of the undo item (mType 102).
 */
class CIR_DeleteEvent extends DM_Event {
    CIR_DeleteEvent(CIR_UndoItem item) {
        super(102);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
