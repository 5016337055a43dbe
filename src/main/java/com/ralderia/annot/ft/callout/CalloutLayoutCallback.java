package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs once the page has been refreshed after a callout was selected: from then on the handler
 * draws that callout itself (pendingAnnot), with its handles, so it can be moved, resized and
 * edited in place.
 */
class CalloutLayoutCallback implements AnnotEventCallback {
    final FreeTextCalloutHandler tool;
    final DM_Annot annot;

    CalloutLayoutCallback(FreeTextCalloutHandler tool, DM_Annot annot) {
        this.tool = tool;
        this.annot = annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // Only if the callout is still the selected one when the refresh finishes.
        if (annot == tool.readerController.getRenderer().getDocument().getCurrentAnnot())
            tool.pendingAnnot = annot;
    }
}
