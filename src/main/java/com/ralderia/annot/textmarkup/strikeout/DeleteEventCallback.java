/*
 * Finishes a strikeout deletion once the document has processed the delete event. On success it
 * drops the annotation from its page, marks the document modified, records the undo item if asked
 * to, and repaints the area the annotation covered. It then passes the result on to any chained
 * callback.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteEventCallback implements AnnotEventCallback {
    final StrikeOutAnnotHandler owner;
    final DM_Annot             annot;
    final DM_Document          document;
    /**
     * Comes from the caller's addUndo flag. When true, the prepared undo item is pushed only after
     * the deletion succeeds, so a failed delete leaves no undo entry.
     */
    final boolean              isUndo;
    final STO_DeleteUndoItem   undoItem;
    final AnnotEventCallback   nextCallback;

    DeleteEventCallback(StrikeOutAnnotHandler owner, DM_Annot annot, DM_Document document, boolean addUndo,
            STO_DeleteUndoItem deleteUndoItem, AnnotEventCallback callback) {
        this.owner = owner;
        this.annot = annot;
        this.document = document;
        this.isUndo = addUndo;
        this.undoItem = deleteUndoItem;
        this.nextCallback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page p) {
        // The page is retained for the whole method, including the chained callback, and released
        // at the end whatever the outcome.
        p.retain();
        if (success) {
            p.removeAnnot(annot);
            document.setModified(true);

            if (isUndo) {
                document.addUndoItem(undoItem);
            }

            PageView pageView = AppInstance.getInstance().getReader().getRenderer()
                    .getPageView(annot.getPage().getPageIndex());
            if (pageView != null) {
                // The annotation object still holds its box after it is removed from the page, so
                // the box is read here to work out the region to repaint in view coordinates.
                RectF rectF = annot.getBBox().toRectF();
                pageView.pdfRectToPageView(rectF);
                Rect rect = CommonUtil.rectFToRect(rectF);
                pageView.refresh(rect, true, false, null);
            }
        }
        // The chained callback is also called on failure, with the same success flag.
        if (nextCallback != null) {
            nextCallback.onPageEvent(event, success, p);
        }
        p.release();
    }
}
