package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event ("FreeTextCallout", mType 101) that adds the callout its undo item describes.
 */
class CO_AddAnnotEvent extends DM_Event {
    CO_AddAnnotEvent(CO_UndoItem item) {
        super(101);
        mUndoItem = item;
        mNM = item.mNM;
    }
}
