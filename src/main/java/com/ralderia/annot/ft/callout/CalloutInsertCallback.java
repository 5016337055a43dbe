package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Callback that adds a callout annot to its page and refreshes the page view.
 *
 * <p>After adding the annot, marking the document modified and optionally recording the undo item, it re-renders the
 * annot's area padded by 30px and then forwards the completion to the downstream {@link AnnotEventCallback}.
 */
class CalloutInsertCallback implements AnnotEventCallback {
    final FreeTextCalloutHandler tool;
    final CO_Annot annot;
    final boolean addUndo;
    final CO_AddUndoItem undoItem;
    final AnnotEventCallback next;

    CalloutInsertCallback(FreeTextCalloutHandler tool, CO_Annot annot, boolean addUndo, CO_AddUndoItem undoItem, AnnotEventCallback next) {
        this.tool = tool;
        this.annot = annot;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.next = next;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            page.addAnnot(annot);
            tool.readerController.getPageLoader().getDocument().setModified(true);
            if (addUndo) {
                tool.readerController.getPageLoader().getDocument().addUndoItem(undoItem);
            }

            // The page view is looked up by the undo item's page index, so undoItem must be set
            // even when addUndo is false.
            PageView pageView = tool.readerController.getPageLoader().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                RectF bounds = CommonUtil.toRectF(annot.getBBox());
                pageView.pdfToPageView(bounds);
                // roundOut widens to whole pixels before the 30px margin is added. Example: left
                // 10.4 and right 50.2 become 10 and 51, then -20 and 81.
                Rect dirtyRect = new Rect();
                bounds.roundOut(dirtyRect);
                dirtyRect.inset(-30, -30);
                pageView.refresh(dirtyRect, true, false, new CalloutInsertDoneCallback(this));
            }
        }

        // The downstream callback is called whether or not the add succeeded.
        if (next != null) {
            next.onComplete(event, success, page);
        }

    }
}
