package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("Squiggly", mType 102) that deletes the squiggly annotation its undo item
 * describes.
 */
class SQG_DeleteEvent extends DM_Event {
    SQG_DeleteEvent(SQG_UndoItem item) {
        super(102);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
