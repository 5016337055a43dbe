package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("FreeTextTypewriter", mType 101) that adds the typewriter annotation its undo item
 * describes.
 */
class TW_AddAnnotEvent extends DM_Event {
    TW_AddAnnotEvent(TW_UndoItem item) {
        super(101);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
