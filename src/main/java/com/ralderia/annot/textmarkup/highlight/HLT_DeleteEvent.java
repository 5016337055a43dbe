package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Engine event ("Highlight", mType 102) that deletes the highlight annotation its undo item
 * describes.
 */
class HLT_DeleteEvent extends DM_Event {
    HLT_DeleteEvent(DM_UndoItem item) {
        super(102);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
