package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("FreeTextTypewriter", mType 102) that deletes the typewriter annotation its undo item
 * describes.
 */
class TW_DelAnnotEvent extends DM_Event {
    TW_DelAnnotEvent(TW_UndoItem item) {
        super(102);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
