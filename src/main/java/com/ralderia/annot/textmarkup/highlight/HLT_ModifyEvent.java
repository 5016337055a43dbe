package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Engine event ("Highlight", mType 103) that modifies the highlight annotation its undo item
 * describes.
 */
class HLT_ModifyEvent extends DM_Event {
    HLT_ModifyEvent(DM_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
        mPageIndex = item.mPageIndex;
    }
}
