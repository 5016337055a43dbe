package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("Squiggly", mType 101) that adds the squiggly annotation its undo item
 * describes.
 */
class SQG_AddEvent extends DM_Event {
    SQG_AddEvent(SQG_UndoItem item) {
        super(101);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
