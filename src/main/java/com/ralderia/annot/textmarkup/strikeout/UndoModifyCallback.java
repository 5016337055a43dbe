/*
 * Applies the values in a modify undo item to the annotation with the recorded name once the
 * modify event succeeds. It then marks the document modified, notifies the page and repaints the
 * annotation's box.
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

class UndoModifyCallback implements AnnotEventCallback {
    final STO_ModifyUndoItem modifyItem;

    UndoModifyCallback(STO_ModifyUndoItem modifyUndoItem) {
        this.modifyItem = modifyUndoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page p) {
        p.retain();
        if (success) {
            DM_Annot currentAnnot = p.getAnnot(modifyItem.mNM);
            // Colour and opacity are set again after setProperties, so the item's mColor and
            // mOpacity are the values the annotation ends with.
            currentAnnot.setProperties(modifyItem, false);
            currentAnnot.setColor(modifyItem.mColor);
            currentAnnot.setOpacity(modifyItem.mOpacity);
            AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
            // The page is told about the change before the repaint, so the refreshed area shows
            // the restored values.
            p.annotModified(currentAnnot);
            PageView pageView = AppInstance.getInstance().getReader().getRenderer()
                    .getPageView(modifyItem.mPageIndex);
            if (pageView != null) {
                RectF rectF = currentAnnot.getBBox().toRectF();
                pageView.pdfRectToPageView(rectF);
                pageView.refresh(CommonUtil.rectFToRect(rectF), true, false, null);
            }
        }
        p.release();
    }

}
