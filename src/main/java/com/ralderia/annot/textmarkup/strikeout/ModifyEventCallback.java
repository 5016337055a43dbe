/*
 * Completes a strikeout modification once the document reports the result of the modify event. On
 * success it marks the document modified and tells the page the annotation changed. It then either
 * records the undo item or repaints the annotation's box. Finally it forwards the result to an
 * optional chained callback.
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

class ModifyEventCallback implements AnnotEventCallback {
    final StrikeOutAnnotHandler owner;
    final DM_Document document;
    final DM_Annot             annot;
    final boolean              isUndo;
    final STO_ModifyUndoItem   undoItem;
    final AnnotEventCallback   nextCallback;

    ModifyEventCallback(StrikeOutAnnotHandler owner, DM_Document document, DM_Annot annot, boolean addUndo,
            STO_ModifyUndoItem undoItem, AnnotEventCallback callback) {
        this.owner = owner;
        this.document = document;
        this.annot = annot;
        this.isUndo = addUndo;
        this.undoItem = undoItem;
        this.nextCallback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page p) {
        if (success) {
            // The page is retained and released only on the success path.
            p.retain();
            document.setModified(true);
            p.annotModified(annot);
            // With addUndo set, the undo item is recorded and this method does no repaint. The box
            // is refreshed here only when no undo entry is added.
            if (isUndo)
                document.addUndoItem(undoItem);
            else {
                PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
                if (pageView != null) {
                    RectF rectF = annot.getBBox().toRectF();
                    pageView.pdfRectToPageView(rectF);
                    Rect rect = CommonUtil.rectFToRect(rectF);
                    pageView.refresh(rect, true, false, null);
                }
            }
            p.release();
        }
        // Forwarded whether or not the modification succeeded, and after the page has been
        // released on success.
        if (nextCallback != null) {
            nextCallback.onPageEvent(event, success, p);
        }
    }
}
