/*
 * Refreshes the document's undo rectangles once a form event has been handled by passing the event
 * and returned page to FormUtil; the boolean result is not consulted.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FormEventForwarder implements AnnotEventCallback {
    final FormFiller formFiller;
    
    FormEventForwarder(FormFiller facade) {
    	formFiller = facade;
    }

    @Override
	public void onResult(DM_Event event, boolean result, DM_Page ret) {
        FormUtil.refreshUndoRects(event, ret, formFiller.document);
    }
}
