/*
 * Finishes deleting a squiggly once the document event reports back. On success it finds the
 * annotation by the undo item's mNM, deselects it if it is the current annotation, removes it from
 * the page and marks the document modified. It then redraws that area if the page view exists. The
 * page is retained for the whole callback and released at the end, whatever the result.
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

class SquigglyDeleteCallback implements AnnotEventCallback {
    final SQG_DeleteUndoItem undoItem;

    SquigglyDeleteCallback(SQG_DeleteUndoItem item) {
        undoItem = item;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        page.retain();
        if (success) {
            DM_Annot annot = page.getAnnot(undoItem.mNM);
            // Clearing the current annotation before removal keeps the document from pointing at
            // an annotation that is no longer on the page.
            if (annot == AppInstance.getInstance().getReader().getRenderer().getDMDocument().getCurrentAnnot()) {
                AppInstance.getInstance().getReader().getRenderer().getDMDocument().setCurrentAnnot(null, false);
            }
            page.removeAnnot(annot);
            AppInstance.getInstance().getReader().getRenderer().getDMDocument().setModified(true);
            PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageViewAt(undoItem.mPageIndex);
            if (pageView != null) {
                // The bounding box is converted from page to view coordinates, and only that
                // rectangle is refreshed.
                RectF viewRect = annot.getBBox().toRectF();
                pageView.toPageViewRect(viewRect);
                pageView.refresh(CommonUtil.toRect(viewRect), true, false, null);
            }
        }
        page.release();
    }
}
