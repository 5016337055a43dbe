package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Event;

/**
 * The engine event that modifies the circle or square of the undo item (mType 103).
 */
class CIR_ModifyEvent extends DM_Event {
    CIR_ModifyEvent(CIR_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
