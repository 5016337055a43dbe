/*
 * Reapplies a modification after the document model succeeds. The annotation named by the event is
 * given the item's new colour, opacity, icon, bounds, author and contents. The page is told the
 * annotation changed, the document is flagged modified, and both the previous and the new bounds
 * are redrawn. It mirrors UndoModifyCallback, which applies the mLast* values instead.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class RedoModifyCallback implements AnnotEventCallback {
    final TA_ModifyUndoItem item;
    final TA_ModifyAnnotEvent event;

    RedoModifyCallback(TA_ModifyUndoItem modifyItem, TA_ModifyAnnotEvent modifyEvent) {
        item = modifyItem;
        event = modifyEvent;
    }

    @Override
    public void onResult(DM_Event e, boolean success, DM_Page page) {
        if (success) {
            // The lookup uses the event's mNM, so the annotation must still be on the page; the
            // cast takes it as a TA_Annot.
            TA_Annot annot = (TA_Annot) page.getAnnot(event.mNM);
            annot.setColor(item.mColor);
            annot.setOpacity(item.mOpacity);
            annot.setIconType(item.mIcon);
            // A new DM_RectF is built from the four edges of mBBox.
            annot.setBBox(new DM_RectF(item.mBBox.left, item.mBBox.top,
                    item.mBBox.right, item.mBBox.bottom));
            annot.setAuthor(item.mAuthor);
            annot.setContents(item.mContents);
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            annot.getPage().annotModified(annot);
            AppInstance.getInstance().getReader().getRenderer().getDocManager()
                    .setModified(true);

            // Both areas are refreshed: mLastBBox repaints where the annotation was and mBBox
            // where it is now.
            RectF r1 = item.mLastBBox.toRectF();
            RectF r2 = item.mBBox.toRectF();
            PageView pageRenderer = AppInstance.getInstance().getReader()
                    .getRenderer().getPageView(item.mPageIndex);
            if (pageRenderer != null) {
                pageRenderer.toPageViewRect(r1);
                pageRenderer.toPageViewRect(r2);
                // Each rectangle is padded outward on every side by the bbox space plus 3 after
                // conversion to view coordinates.
                r1.inset(-AnnotUtil.getBBoxSpace() - 3,
                        -AnnotUtil.getBBoxSpace() - 3);
                r2.inset(-AnnotUtil.getBBoxSpace() - 3,
                        -AnnotUtil.getBBoxSpace() - 3);
                // Two separate refreshes are issued instead of a single union.
                pageRenderer.refresh(CommonUtil.toRect(r1), true, false, null);
                pageRenderer.refresh(CommonUtil.toRect(r2), true, false, null);
            }
        }
    }
}
