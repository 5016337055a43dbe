/*
 * Restores a typewriter annotation to its earlier state when an undo event succeeds. The
 * annotation is looked up on the page by the target item's name. It is given the item's last
 * color, opacity, font, size, box and text, the item's author and a fresh modified date. Its page
 * and the document are then marked changed, and the view areas of both boxes are repainted when
 * the page has a view.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 *
 * AnnotEventListener which reset modified annot to the original state.
 */
class ModifyAnnotUndoCallback implements AnnotEventCallback {
    final TW_ModifyUndoItem item;
    final TW_ModifyUndoItem target;

    ModifyAnnotUndoCallback(TW_ModifyUndoItem item, TW_ModifyUndoItem target) {
        this.item = item;
        this.target = target;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            DM_Annot annot = page.getAnnot(target.mNM);
            // Assumes the name resolves to a typewriter annotation; any other kind fails the cast.
            TW_Annot twAnnot = (TW_Annot) annot;
            twAnnot.setColor(item.mLastColor);
            twAnnot.setOpacity(item.mLastOpacity);
            twAnnot.setFont(item.mLastFont);
            twAnnot.setFontSize(item.mLastFontSize);
            // A fresh rectangle is built from the last box values rather than passing the stored
            // object.
            twAnnot.setBBox(new DM_RectF(item.mLastBBox.left, item.mLastBBox.top, item.mLastBBox.right,
                    item.mLastBBox.bottom));
            twAnnot.setAuthor(item.mAuthor);
            twAnnot.setContents(item.mLastContent);
            twAnnot.setModifiedDate(CommonUtil.nowPdfDate());
            twAnnot.getPage().annotModified(twAnnot);

            AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);

            RectF newBounds = item.mLastBBox.toRectF();
            RectF oldBounds = item.mBBox.toRectF();
            final PageView p = AppInstance.getInstance().getReader().getRenderer()
                    .getPageView(item.mPageIndex);
            // Without a page view for the index, the model still changes; only the repaint is
            // skipped.
            if (p != null) {
                p.toViewRect(newBounds);
                p.toViewRect(oldBounds);
                // Insetting by a negative amount enlarges the rectangle on every side; with a
                // count of 2 this is inset(-5, -5), so each edge moves out by 5 view pixels.
                newBounds.inset(
                        -AnnotUtil.getDefaultItemCount() - 3,
                        -AnnotUtil.getDefaultItemCount() - 3);
                oldBounds.inset(
                        -AnnotUtil.getDefaultItemCount() - 3,
                        -AnnotUtil.getDefaultItemCount() - 3);
                p.invalidateRect(CommonUtil.toRect(newBounds), true, false, null);
                p.invalidateRect(CommonUtil.toRect(oldBounds), true, false, null);
            }
        }
    }
}
