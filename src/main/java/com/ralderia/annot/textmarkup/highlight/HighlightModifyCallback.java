/*
 * Finishes a color, opacity or contents change posted by the handler's applyAnnotChange. On
 * success it flags the document as modified and tells the page the annot changed. Then it either
 * pushes the modify undo item or, when no undo is wanted, repaints the annot's area itself. The
 * caller's callback is always told the result afterwards.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class HighlightModifyCallback implements AnnotEventCallback {
    final HighlightAnnotHandler owner;
    final DM_Annot annot;
    final boolean addUndo;
    final HLT_ModifyUndoItem undoItem;
    final AnnotEventCallback callback;
    
    HighlightModifyCallback(HighlightAnnotHandler owner, DM_Annot annot,
            boolean addUndo, HLT_ModifyUndoItem undoItem,
            AnnotEventCallback callback) {
        super();
        this.owner = owner;
        this.annot = annot;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.callback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success,
            DM_Page dmPage) {
        if (success) {
            dmPage.retain();
            
            AppInstance.getInstance().getReader().getDocumentView().getDocument().setModified(true);
            
            dmPage.annotModified(annot);
            
            // When an undo item is added, no repaint is done here; the repaint runs only on the
            // no-undo path.
            if (addUndo) {
                AppInstance.getInstance().getReader().getDocumentView().getDocument().addUndoItem(undoItem);
            } else {
                PageView pageView = AppInstance.getInstance().getReader().getDocumentView()
                        .getPageView(dmPage.getPageIndex());
                if (pageView != null) {
                    RectF rectF = annot.getBBox().toRectF();
                    pageView.convertToViewRect(rectF);
                    pageView.refresh(CommonUtil.toRect(rectF), true, false, null);
                }
            }
            
            dmPage.release();
        }

        // Failures are forwarded as well, with the same event and page.
        if (callback != null)
            callback.onResult(event, success, dmPage);
    }
}
