/*
 * Applies a squiggly modification held in an undo item once the document event succeeds. The
 * annotation named by mNM takes the item's properties, color and opacity. The page and document
 * are then flagged as changed, and the visible page view is redrawn over the annotation's bounds.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SquigglyModifyCallback implements AnnotEventCallback {
    final SQG_ModifyUndoItem undoItem;

    SquigglyModifyCallback(SQG_ModifyUndoItem item) {
        undoItem = item;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        page.retain();
        if (success) {
            DM_Annot annot = page.getAnnot(undoItem.mNM);
            // Color and opacity are set explicitly after setProperties, so the annotation ends up
            // with the item's mColor and mOpacity.
            annot.setProperties(undoItem, false);
            annot.setColor(undoItem.mColor);
            annot.setOpacity(undoItem.mOpacity);
            AppInstance.getInstance().getReader().getRenderer().getDMDocument().setModified(true);
            page.annotModified(annot);
            PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageViewAt(undoItem.mPageIndex);
            if (pageView != null) {
                RectF viewRect = annot.getBBox().toRectF();
                pageView.toPageViewRect(viewRect);
                // Only the annotation's view-space rectangle is refreshed. When getPageViewAt
                // returns null, the model is still updated but nothing is redrawn.
                pageView.refresh(CommonUtil.toRect(viewRect), true, false, null);
            }
        }
        page.release();
    }
}
