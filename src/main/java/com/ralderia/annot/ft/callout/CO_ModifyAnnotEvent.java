package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("FreeTextCallout", mType 103) that modifies the callout its undo item describes.
 */
class CO_ModifyAnnotEvent extends DM_Event {
    CO_ModifyAnnotEvent(CO_UndoItem item) {
        super(103);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
