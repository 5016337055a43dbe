/*
 * Removes a highlight during undo or redo, finding it on the page by the name stored in the delete
 * undo item. It deselects the annot if it is current, removes it, flags the document as modified
 * and repaints its former area. If the event fails or no annot has that name, nothing happens, and
 * no result is forwarded.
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

class HighlightDeleteUndoCallback implements AnnotEventCallback {
    final HLT_DeleteUndoItem undoItem;
    
    HighlightDeleteUndoCallback(HLT_DeleteUndoItem undoItem) {
        super();
        this.undoItem = undoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            // The annot is looked up by name, because the object held when the undo item was made
            // may no longer be the one on the page.
            DM_Annot annot = page.getAnnot(undoItem.mNM);
            if (annot != null) {
                // retain the page
                page.retain();
                
                // if the annot is selected, deselect it
                if (annot == AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot())
                    AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(null, false);
                
                // remove the Annot
                page.removeAnnot(annot);
                
                // document is modified
                AppInstance.getInstance().getReader().getDocumentView().getDocument().setModified(true);
                
                // refresh view
                PageView pageView = AppInstance.getInstance().getReader().getDocumentView().getPageView(undoItem.mPageIndex);
                // The page to repaint comes from the undo item; if it has no view, only the model
                // changes.
                if (pageView != null) {
                    RectF rectF = annot.getBBox().toRectF();
                    pageView.convertToViewRect(rectF);
                    pageView.refresh(CommonUtil.toRect(rectF), true, false, null);
                }

                // release the page
                page.release();
            }
        }
    }
}
