/*
 * Clears the handler's editingAnnot whatever the render's result, reversing what
 * AnnotSelectedCallback sets when an underline becomes the current annotation.
 */
package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Once the area of a deselected underline is re-rendered, stops drawing its selection.
 */
class AnnotReleasedCallback implements AnnotEventCallback {
    final UnderlineHandler handler;
    final DM_Document document;

    AnnotReleasedCallback(UnderlineHandler handler, DM_Document document) {
        this.handler = handler;
        this.document = document;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // Runs on failure too, since success, event and page are not checked.
        handler.editingAnnot = null;
    }
}
