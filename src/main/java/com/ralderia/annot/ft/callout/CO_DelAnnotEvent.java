package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("FreeTextCallout", mType 102) that deletes the callout its undo item describes.
 */
class CO_DelAnnotEvent extends DM_Event {
    CO_DelAnnotEvent(CO_UndoItem item) {
        super(102);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
