/*
 * Runs after a modify event finishes and clears the handler's editing state once the edited
 * annotation is no longer the document's current one.
 */
package com.ralderia.annot.line;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class LineEventCallback implements AnnotEventCallback {

    final LineAnnotHandler handler;

    LineEventCallback(LineAnnotHandler v) {
        handler = v;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (handler.editingAnnot != handler.docView.getDocument().getCurrentAnnot()) {
            handler.clearAnnot();
        }
    }

}
