/*
 * Undoes a callout addition. With the page held, it looks up the annot by the name stored in the
 * CO_AddUndoItem and deselects it if it is current. It then removes it, marks the document
 * modified and repaints the former area.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Callback that removes an added callout annot from its page again when the addition is undone.
 */
class CalloutUndoRemoveCallback implements AnnotEventCallback {
    final CO_AddUndoItem undoItem;

    CalloutUndoRemoveCallback(CO_AddUndoItem undoItem) {
        this.undoItem = undoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            // This retain and the release below bracket the lookup and removal; on failure nothing
            // is retained.
            page.retain();
            CO_Annot annot = (CO_Annot) page.getAnnot(undoItem.mNM);
            // Clearing the current annot first keeps the document from pointing at an annot that
            // is about to be removed.
            if (annot == AppInstance.getInstance().getReader().getPageLoader().getDocument().getCurrentAnnot()) {
                AppInstance.getInstance().getReader().getPageLoader().getDocument().setCurrentAnnot(null, false);
            }

            page.removeAnnot(annot);
            AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
            PageView pageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                // Uses the undo item's bounding box, because the annot has just been removed from
                // the page.
                RectF bounds = undoItem.mBBox.toRectF();
                pageView.pdfToPageView(bounds);
                pageView.refresh(CommonUtil.toRect(bounds), true, false, null);
            }
            page.release();
        }
    }
}
