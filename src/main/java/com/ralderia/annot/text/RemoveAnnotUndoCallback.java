/*
 * Removes the text annotation named in a TA_DelUndoItem once the document model succeeds. If that
 * annotation is the current one, it is deselected first. The callback then flags the document as
 * modified and redraws the item's saved bounds.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotUndoCallback implements AnnotEventCallback {
    final TA_DelUndoItem item;

    RemoveAnnotUndoCallback(TA_DelUndoItem m) {
        item = m;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            // retain and release bracket the work on the page and happen only on success.
            page.retain();
            TA_Annot annot = (TA_Annot) page.getAnnot(item.mNM);
            // If the annotation being removed is the current one, the current annotation is
            // cleared first, with false where the property listener passes true.
            if (annot == AppInstance.getInstance().getReader()
                    .getRenderer().getDocManager().getCurrentAnnot()) {
                AppInstance.getInstance().getReader().getRenderer()
                        .getDocManager().setCurrentAnnot(null, false);
            }
            page.removeAnnot(annot);
            AppInstance.getInstance().getReader().getRenderer().getDocManager()
                    .setModified(true);

            PageView pageRenderer = AppInstance.getInstance().getReader()
                    .getRenderer().getPageView(item.mPageIndex);
            if (pageRenderer != null) {
                // The redraw uses the item's stored bounds, not the removed annotation's.
                RectF r = item.mBBox.toRectF();
                pageRenderer.toPageViewRect(r);
                pageRenderer.refresh(CommonUtil.toRect(r), true, false, null);
            }
            page.release();
        }
    }
}
