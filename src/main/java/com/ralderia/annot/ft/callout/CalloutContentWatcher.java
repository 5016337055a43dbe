package com.ralderia.annot.ft.callout;

import com.ralderia.annot.ft.common.EditedTextWatcher;
import com.ralderia.doc.model.DM_Annot;

/**
 * Mirrors the hidden editor's text into the selected callout while it is edited in place.
 */
class CalloutContentWatcher extends EditedTextWatcher {
    final FreeTextCalloutHandler tool;

    CalloutContentWatcher(FreeTextCalloutHandler tool, DM_Annot annot) {
        super(tool.readerController, annot);
        this.tool = tool;
    }

    @Override
    protected boolean isEditing() {
        return tool.editing;
    }
}
