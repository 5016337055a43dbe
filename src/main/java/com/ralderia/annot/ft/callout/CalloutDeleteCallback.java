/*
 * Removes a callout annot from its page once the page is available, then marks the document
 * modified and optionally records the CO_DelUndoItem. It repaints the annot's former area and
 * reports to the next callback. The page is released at the end whether or not the event
 * succeeded.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Callback that removes a callout annot from its page.
 *
 * Counterpart of {@link CalloutInsertCallback}: removes the annot, marks the document modified, refreshes the area on
 * the page view, and chains into the downstream callback.
 */
class CalloutDeleteCallback implements AnnotEventCallback {
    final FreeTextCalloutHandler tool;
    final DM_Annot annot;
    /**
     * When false, the deletion is applied without adding an undo entry.
     */
    final boolean addUndo;
    /**
     * Needed even when addUndo is false, because its mPageIndex picks the page view to repaint.
     */
    final CO_DelUndoItem undoItem;
    final AnnotEventCallback next;

    CalloutDeleteCallback(FreeTextCalloutHandler tool, DM_Annot annot, boolean addUndo, CO_DelUndoItem undoItem, AnnotEventCallback next) {
        this.tool = tool;
        this.annot = annot;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.next = next;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            page.removeAnnot(annot);
            tool.readerController.getPageLoader().getDocument().setModified(true);
            if (addUndo) {
                tool.readerController.getPageLoader().getDocument().addUndoItem(undoItem);
            }

            PageView pageView = tool.readerController.getPageLoader().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                // The removed annot object still holds its bounding box, which is converted to
                // page-view coordinates for the repaint.
                RectF bounds = annot.getBBox().toRectF();
                pageView.pdfToPageView(bounds);
                pageView.refresh(CommonUtil.toRect(bounds), true, false, null);
            }

            if (next != null) {
                // On success the next callback gets null for both event and page, so it must not
                // rely on them.
                next.onComplete(null, success, null);
            }
        } else if (next != null) {
            next.onComplete(event, success, page);
        }

        // Release runs after the next callback, so the page stays held while that callback runs.
        page.release();
    }
}
