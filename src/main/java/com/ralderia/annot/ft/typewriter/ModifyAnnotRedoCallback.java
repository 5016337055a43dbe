/*
 * Reapplies a typewriter edit when a redo event succeeds. The annotation named by the event gets
 * the undo item's color, opacity, font, size, box, author and text, plus a fresh modified date,
 * and its page is told of the change. The document is then flagged modified, and the view areas of
 * the item's last box and its box are both repainted. Nothing happens when the event fails.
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
 * AnnotEventListener which applies the modified values to the annot again.
 */
class ModifyAnnotRedoCallback implements AnnotEventCallback {

    final TW_ModifyUndoItem item;
    final TW_ModifyAnnotEvent event;

    ModifyAnnotRedoCallback(TW_ModifyUndoItem item, TW_ModifyAnnotEvent event) {
        this.item = item;
        this.event = event;
    }

    @Override
    public void onResult(DM_Event e, boolean success, DM_Page d) {
        if (success) {
            DM_Annot annot = d.getAnnot(event.mNM);
            // Assumes the name resolves to a typewriter annotation on this page; any other kind
            // fails the cast.
            TW_Annot twAnnot = (TW_Annot) annot;
            twAnnot.setColor(item.mColor);
            twAnnot.setOpacity(item.mOpacity);
            twAnnot.setFont(item.mFont);
            twAnnot.setFontSize(item.mFontSize);
            // A new DM_RectF is built from the item's box values rather than passing the item's
            // own object.
            twAnnot.setBBox(new DM_RectF(item.mBBox.left, item.mBBox.top, item.mBBox.right, item.mBBox.bottom));
            twAnnot.setAuthor(item.mAuthor);
            twAnnot.setContents(item.mContents);
            twAnnot.setModifiedDate(CommonUtil.nowPdfDate());
            twAnnot.getPage().annotModified(twAnnot);

            AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);

            RectF newBounds = item.mLastBBox.toRectF();
            RectF oldBounds = item.mBBox.toRectF();
            final PageView p = AppInstance.getInstance().getReader().getRenderer()
                    .getPageView(item.mPageIndex);
            // With no page view for the index, the model is still updated and only the repaint is
            // skipped.
            if (p != null) {
                p.toViewRect(newBounds);
                p.toViewRect(oldBounds);
                // A negative inset grows the rectangle on all four sides: with a count of 2 this
                // is inset(-5, -5), so a 100x40 view rectangle becomes 110x50.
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
