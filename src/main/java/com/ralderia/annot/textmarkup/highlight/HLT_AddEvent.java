package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Engine event ("Highlight", mType 101) that adds the highlight annotation its undo item
 * describes.
 */
class HLT_AddEvent extends DM_Event {
    HLT_AddEvent(DM_UndoItem item) {
        super(101);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
