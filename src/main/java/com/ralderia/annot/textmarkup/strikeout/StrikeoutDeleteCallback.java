/*
 * Removes a strikeout annotation, found by the name stored in a delete undo item, once the delete
 * event succeeds. It deselects the annotation if it is current, drops it from the page, marks the
 * document modified and repaints its former box. No undo item is recorded here.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class StrikeoutDeleteCallback implements AnnotEventCallback {
    final STO_DeleteUndoItem deleteItem;

    StrikeoutDeleteCallback(STO_DeleteUndoItem deleteUndoItem) {
        this.deleteItem = deleteUndoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page p) {
        p.retain();
        if (success) {
            // The annotation is found by name, so the page must still hold one with the recorded
            // name. The deselect check runs before removal so that no removed annotation stays
            // current.
            DM_Annot currentAnnot = p.getAnnot(deleteItem.mNM);
            if (currentAnnot == AppInstance.getInstance().getReader().getRenderer().getDocument().getCurrentAnnot()) {
                AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, false);
            }

            p.removeAnnot(currentAnnot);
            AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
            PageView pageView = AppInstance.getInstance().getReader().getRenderer()
                    .getPageView(deleteItem.mPageIndex);
            if (pageView != null) {
                // The box is read from the removed object, which still holds it, to repaint the
                // area it covered.
                RectF rectF = currentAnnot.getBBox().toRectF();
                pageView.pdfRectToPageView(rectF);
                pageView.refresh(CommonUtil.rectFToRect(rectF), true, false, null);
            }
        }
        p.release();
    }

}
