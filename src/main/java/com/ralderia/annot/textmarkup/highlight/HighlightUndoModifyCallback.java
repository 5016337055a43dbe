/*
 * Restores a highlight change during undo. It finds the annot by the name in the modify undo item
 * and deselects it if it is current. It copies the item's properties onto the annot, flags the
 * document as modified, notifies the page and repaints the annot's area. If the event fails or no
 * annot has that name, nothing happens, and no result is forwarded.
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

class HighlightUndoModifyCallback implements AnnotEventCallback {
    final HLT_ModifyUndoItem modifyItem;
    
    HighlightUndoModifyCallback(HLT_ModifyUndoItem modifyItem) {
        super();
        this.modifyItem = modifyItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            // The lookup goes by name, so it works even if the annot object has changed since the
            // undo item was made.
            DM_Annot annot = page.getAnnot(modifyItem.mNM);
            if (annot != null) {
                // retain the page
                page.retain();
                
                // if the annot is selected, deselect it
                if (annot == AppInstance.getInstance().getReader().getDocumentView().getDocument().getCurrentAnnot())
                    AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(null, false);

                // set the Annot properties of the Annot
                annot.setProperties(modifyItem, false);
                
                // document is modified
                AppInstance.getInstance().getReader().getDocumentView().getDocument().setModified(true);
                
                // annot modified
                page.annotModified(annot);
                
                // refresh view
                PageView pageView = AppInstance.getInstance().getReader().getDocumentView().getPageView(modifyItem.mPageIndex);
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
