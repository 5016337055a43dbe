package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Engine event ("Squiggly", mType 103) that modifies the squiggly annotation its undo item
 * describes.
 */
class SQG_ModifyEvent extends DM_Event {
    SQG_ModifyEvent(DM_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
