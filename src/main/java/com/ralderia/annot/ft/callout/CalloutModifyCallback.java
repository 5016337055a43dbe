/*
 * Applies a change to an existing callout once the page event succeeds. Empty contents select a
 * restore path that copies every style and geometry field from the CO_ModifyUndoItem back onto the
 * annot, and marks the page, document and tool modified. When no undo entry is being added, the
 * union of the old and new bounds is repainted with padding. The next callback is notified in
 * every case.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Completion callback for a modification of an existing callout annot.
 *
 * <p>When the given contents are empty, the annot's properties are taken from the undo item.
 */
class CalloutModifyCallback implements AnnotEventCallback {
    final FreeTextCalloutHandler tool;
    /**
     * True when the undo item is to be recorded; the repaint below happens only when this is
     * false.
     */
    final boolean addUndo;
    final CO_ModifyUndoItem undoItem;
    final CO_Annot annot;
    final String contents;
    final AnnotEventCallback next;

    CalloutModifyCallback(FreeTextCalloutHandler tool, boolean addUndo, CO_ModifyUndoItem undoItem, CO_Annot annot, String contents, AnnotEventCallback next) {
        this.tool = tool;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.annot = annot;
        this.contents = contents;
        this.next = next;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            if (addUndo) {
                tool.readerController.getPageLoader().getDocument().addUndoItem(undoItem);
            }

            // Captured before any change, so the repaint covers where the callout was as well as
            // where it is now.
            RectF oldBounds = annot.getBBox().toRectF();
            // Non-empty contents leave the annot's fields unchanged in this callback.
            if (contents.equals("")) {
                CO_Annot target = annot;
                target.setTextColor(undoItem.mColor);
                target.setOpacity(undoItem.mOpacity);
                target.setFont(undoItem.mFont);
                target.setFontSize(undoItem.mFontSize);
                target.setBBox(new DM_RectF(undoItem.mBBox));
                target.setTextBBox(new DM_RectF(undoItem.mTextBBox));
                target.setContents(undoItem.mContents);
                target.setBorderType(undoItem.mBorderType);
                target.setStartingPt(undoItem.mStartingPt);
                target.setKneePt(undoItem.mKneePt);
                target.setEndingPt(undoItem.mEndingPt);
                target.setModifiedDate(CommonUtil.nowPdfDate());
                target.getPage().annotModified(target);
                tool.readerController.getPageLoader().getDocument().setModified(true);
                tool.modified = true;
            }

            PageView pageView = tool.readerController.getPageLoader().getPageView(annot.getPage().getPageIndex());
            if (pageView != null && !addUndo) {
                RectF newBounds = annot.getBBox().toRectF();
                pageView.pdfToPageView(newBounds);
                pageView.pdfToPageView(oldBounds);
                // Example: old (10,10,50,50) and new (30,30,80,90) union to (10,10,80,90), and the
                // -40 inset grows that to (-30,-30,120,130).
                newBounds.union(oldBounds);
                newBounds.inset(-40.0F, -40.0F);
                pageView.refresh(CommonUtil.toRect(newBounds), true, false, null);
            }
        }

        if (next != null) {
            // Runs on success and on failure, after any repaint has been requested.
            next.onComplete(event, success, page);
        }

    }
}
