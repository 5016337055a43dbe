package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Event;

/**
 * The engine event that adds the circle or square of the undo item (mType 101).
 */
class CIR_AddEvent extends DM_Event {
    CIR_AddEvent(CIR_UndoItem item) {
        super(101);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
