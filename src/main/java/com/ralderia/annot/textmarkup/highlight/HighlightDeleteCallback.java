/*
 * Finishes deleting a highlight after its event returns. On success the annot is removed from the
 * page and the document is flagged as modified. The delete undo item is pushed when requested, and
 * the freed area is repainted. The caller's callback is told the outcome in every case.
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

class HighlightDeleteCallback implements AnnotEventCallback {
    final HighlightAnnotHandler owner;
    final DM_Annot annot;
    final boolean addUndo;
    final HLT_DeleteUndoItem deleteUndoItem;
    final AnnotEventCallback callback;
    
    HighlightDeleteCallback(HighlightAnnotHandler owner, DM_Annot annot,
            boolean addUndo, HLT_DeleteUndoItem undoItem,
            AnnotEventCallback callback) {
        super();
        this.owner = owner;
        this.annot = annot;
        this.addUndo = addUndo;
        this.deleteUndoItem = undoItem;
        this.callback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, final DM_Page page) {
        // retain and release bracket all the work on the page below.
        if (success) {
            page.retain();
    
            page.removeAnnot(annot);
    
            AppInstance.getInstance().getReader().getDocumentView().getDocument().setModified(true);
    
            // Undo is recorded only after the removal has succeeded.
            if (addUndo)
                AppInstance.getInstance().getReader().getDocumentView().getDocument().addUndoItem(deleteUndoItem);
    
            PageView pageView = AppInstance.getInstance().getReader().getDocumentView()
                    .getPageView(page.getPageIndex());
            // With a page view, the area is repainted and HighlightDeleteDoneCallback follows.
            // Otherwise editingAnnot is cleared directly, but only if the annot is still the
            // current one.
            if (pageView != null) {
                RectF rectF = annot.getBBox().toRectF();
                pageView.convertToViewRect(rectF);
                pageView.refresh(CommonUtil.toRect(rectF), true, false, new HighlightDeleteDoneCallback(this));
            } else if (annot == AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot())
                owner.editingAnnot = null;
    
            page.release();
        }
        
        // The outer callback hears every outcome, failure included, after the local work is done.
        if (callback != null)
            callback.onResult(event, success, page);
    }
}
