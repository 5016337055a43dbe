/*
 * Finishes redoing an edit. On success it writes the undo item's after-edit values onto the page's
 * annot with the stored mNM and notifies the page through annotModified. It then marks the
 * document modified and repaints both the old and the new bounds.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.PageView;

class RedoModifyCallback implements AnnotEventCallback {
    final IST_ModifyUndoItem mUndoItem;
    RedoModifyCallback(IST_ModifyUndoItem undoItem) {
        mUndoItem = undoItem;
    }
    @Override
    public void onResult(DM_Event event, boolean succeed, DM_Page page) {
        if(succeed) {
            IST_Annot annot = (IST_Annot) page.getAnnot(mUndoItem.mNM);
            annot.setColor(mUndoItem.mColor);
            annot.setOpacity(mUndoItem.mOpacity);
            // A new DM_RectF is built so the annot does not share the undo item's rectangle
            // object, and later changes to one do not move the other.
            annot.setBBox(new DM_RectF(mUndoItem.mBBox.left, mUndoItem.mBBox.top, mUndoItem.mBBox.right, mUndoItem.mBBox.bottom));
            annot.setAuthor(mUndoItem.mAuthor);
            annot.setContents(mUndoItem.mContents);
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            annot.getPage().annotModified(annot);
            AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);

            // Both areas are repainted because the edit may have moved the annot: the old spot
            // must be cleared and the new one drawn.
            RectF lastbbox = mUndoItem.mLastBBox.toRectF();
            RectF bbox = mUndoItem.mBBox.toRectF();
            PageView pageVeiw = AppInstance.getInstance().getReader().getDocViewer().getPageView(mUndoItem.mPageIndex);
            if(pageVeiw != null) {
                pageVeiw.toViewRect(lastbbox);
                pageVeiw.toViewRect(bbox);
                // grow both areas so the refresh also covers the selection frame
                lastbbox.inset(-AnnotUtil.getDefaultItemCount() - 3, -AnnotUtil.getDefaultItemCount() - 3);
                // Each side grows by getDefaultItemCount() + 3; if that count were 5, a 100x40
                // area would become 116x56.
                bbox.inset(-AnnotUtil.getDefaultItemCount() - 3, -AnnotUtil.getDefaultItemCount() - 3);
                pageVeiw.refresh(CommonUtil.toRect(lastbbox), true, false, null);
                pageVeiw.refresh(CommonUtil.toRect(bbox), true, false, null);
            }
        }
    }
}
