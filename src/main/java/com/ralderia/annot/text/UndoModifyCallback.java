/*
 * Reverts a modification after the document model succeeds. The annotation named by restoredItem
 * gets the earlier colour, opacity, icon, bounds and contents from item's mLast* fields, plus
 * item's author. The page and the document are then flagged as changed, and both the earlier and
 * the later bounds are redrawn with padding.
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

class UndoModifyCallback implements AnnotEventCallback {
    final TA_ModifyUndoItem item;
    final TA_ModifyUndoItem newItem;

    UndoModifyCallback(TA_ModifyUndoItem modifyItem, TA_ModifyUndoItem restoredItem) {
        item = modifyItem;
        newItem = restoredItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            // The name comes from newItem, and every value applied below comes from item.
            TA_Annot annot = (TA_Annot) page.getAnnot(newItem.mNM);
            annot.setColor(item.mLastColor);
            annot.setOpacity(item.mLastOpacity);
            annot.setIconType(item.mLastIcon);
            annot.setBBox(new DM_RectF(item.mLastBBox.left, item.mLastBBox.top,
                    item.mLastBBox.right, item.mLastBBox.bottom));
            // Author is taken from item.mAuthor, as in RedoModifyCallback; no earlier author is
            // restored.
            annot.setAuthor(item.mAuthor);
            annot.setContents(item.mLastContent);
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            annot.getPage().annotModified(annot);
            AppInstance.getInstance().getReader().getRenderer().getDocManager()
                    .setModified(true);

            // r1 covers the restored earlier bounds and r2 the bounds being left, so both
            // positions are repainted.
            RectF r1 = item.mLastBBox.toRectF();
            RectF r2 = item.mBBox.toRectF();
            PageView pageRenderer = AppInstance.getInstance().getReader()
                    .getRenderer().getPageView(item.mPageIndex);
            if (pageRenderer != null) {
                pageRenderer.toPageViewRect(r1);
                pageRenderer.toPageViewRect(r2);
                // Padding example: if getBBoxSpace() returned 4, each edge would move out by 7, so
                // a rectangle spanning x 100..200 would become 93..207.
                r1.inset(-AnnotUtil.getBBoxSpace() - 3,
                        -AnnotUtil.getBBoxSpace() - 3);
                r2.inset(-AnnotUtil.getBBoxSpace() - 3,
                        -AnnotUtil.getBBoxSpace() - 3);
                // Two refreshes are issued, one for each rectangle, instead of a single union.
                pageRenderer.refresh(CommonUtil.toRect(r1), true, false, null);
                pageRenderer.refresh(CommonUtil.toRect(r2), true, false, null);
            }
        }
    }
}
