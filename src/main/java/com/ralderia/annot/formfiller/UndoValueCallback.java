package com.ralderia.annot.formfiller;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After an undone or redone field value is set, repaints the rects the engine reports.
 */
class UndoValueCallback implements AnnotEventCallback {
    final DocumentView view;

    UndoValueCallback(DocumentView view) {
        this.view = view;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success)
            FormUtil.refreshUndoRects(event, page, view);
    }
}
