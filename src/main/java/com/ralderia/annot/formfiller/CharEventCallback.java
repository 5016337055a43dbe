package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * End of a backspace sent by notifyCharChanged, which repaints the field itself.
 */
class CharEventCallback implements AnnotEventCallback {
    final FormFiller owner;

    CharEventCallback(FormFiller owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
    }
}
