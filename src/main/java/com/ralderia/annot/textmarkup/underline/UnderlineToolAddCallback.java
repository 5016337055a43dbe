/*
 * Finishes adding an underline annotation once the document model reports the result of the add
 * event. On success it attaches the annotation to the page, records the undo item, redraws the
 * affected page view through the owning UndoDispatcher, and then either keeps the tool active or
 * leaves it, depending on the owner's pendingReset and locked flags.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UnderlineToolAddCallback implements AnnotEventCallback {
    UnderlineToolAddCallback(UndoDispatcher owner, UNL_Annot annot, DM_Document document, UNL_AddUndoItem undoItem, RectF rect, AnnotEventCallback callback) {
        this.owner = owner;
        this.annot = annot;
        this.document = document;
        this.undoItem = undoItem;
        this.rect = rect;
        this.callback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // The page is retained for the whole handler and released at the end. A failed add does
        // only this pair and leaves the document, the undo history and the owner's state
        // untouched.
        page.retain();
        if(success) {
            page.addAnnot(this.annot);
            this.document.setModified(true);
            this.document.addUndoItem(this.undoItem);
            PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(this.undoItem.mPageIndex);
            // The redraw runs only when the undo item's page has a view at this moment.
            // pendingAnnot is stored on the owner just before the call.
            if(pageView != null) {
            	this.owner.pendingAnnot = this.annot;
            	UndoDispatcher.updateAnnotOnPage(this.owner, pageView, this.rect, this.callback);
            }

            this.owner.refreshUndoState();
            // The tool is turned off only when neither pendingReset nor locked is set.
            // pendingReset works once: it is cleared after every successful add, whether or not it
            // kept the tool active this time.
            if(!this.owner.pendingReset && !this.owner.locked) {
                this.owner.readController.getDocument().setToolHandler(null);
                this.owner.toolBar.setSelected(false);
                this.owner.readController.setPageMode(4);
            }

            this.owner.pendingReset = false;
        }

        page.release();
    }

    final UndoDispatcher owner;
    final UNL_Annot annot;
    final DM_Document document;
    final UNL_AddUndoItem undoItem;
    final RectF rect;
    final AnnotEventCallback callback;
}
