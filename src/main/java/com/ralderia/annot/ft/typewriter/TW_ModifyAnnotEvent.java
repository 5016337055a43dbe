package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("FreeTextTypewriter", mType 103) that modifies the typewriter annotation its undo item
 * describes.
 */
class TW_ModifyAnnotEvent extends DM_Event {
    TW_ModifyAnnotEvent(TW_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
