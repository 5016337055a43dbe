package com.ralderia.module.signature;

import com.ralderia.doc.model.DM_Event;

/** Stamps the item's signature bitmap into the content of its page ("SignatureTool", document event 1). */
class SG_SignEvent extends DM_Event {
    SG_SignEvent(SG_UndoItem item) {
        super(1);
        mUndoItem = item;
        mPageIndex = item.mPageIndex;
    }

    /** The page content changes. */
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
