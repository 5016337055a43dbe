/*
 * Finishes undoing an edit. On success it writes the before-edit values held in the mLast fields
 * onto the page's annot with the stored mNM and notifies the page. It then marks the document
 * modified and repaints both bounds.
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

class UndoModifyCallback implements AnnotEventCallback {
    final IST_ModifyUndoItem mUndoItem;
    UndoModifyCallback(IST_ModifyUndoItem undoItem) {
        mUndoItem = undoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean succeed, DM_Page page) {
        if(succeed) {
            IST_Annot annot = (IST_Annot) page.getAnnot(mUndoItem.mNM);
            // Only color, opacity, bounds and contents have before-edit copies; author has no
            // mLast field, so mAuthor is written back as it stands.
            annot.setColor(mUndoItem.mLastColor);
            annot.setOpacity(mUndoItem.mLastOpacity);
            // Copying the old rectangle keeps the annot from sharing a DM_RectF object with the
            // undo item.
            annot.setBBox(new DM_RectF(mUndoItem.mLastBBox.left, mUndoItem.mLastBBox.top, mUndoItem.mLastBBox.right, mUndoItem.mLastBBox.bottom));
            annot.setAuthor(mUndoItem.mAuthor);
            annot.setContents(mUndoItem.mLastContent);
            annot.setModifiedDate(CommonUtil.nowPdfDate());

            annot.getPage().annotModified(annot);
            AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
            // Both areas are redrawn; for example, if the edit had moved the annot 50 units right,
            // undo must clear that spot and draw the restored one.
            RectF lastbbox = mUndoItem.mLastBBox.toRectF();
            RectF bbox = mUndoItem.mBBox.toRectF();
            PageView pageVeiw = AppInstance.getInstance().getReader().getDocViewer().getPageView(mUndoItem.mPageIndex);
            if(pageVeiw != null) {
                pageVeiw.toViewRect(lastbbox);
                pageVeiw.toViewRect(bbox);
                // grow both areas so the refresh also covers the selection frame
                lastbbox.inset(-AnnotUtil.getDefaultItemCount() - 3, -AnnotUtil.getDefaultItemCount() - 3);
                // As above, each area grows by getDefaultItemCount() + 3 on every side before the
                // refresh.
                bbox.inset(-AnnotUtil.getDefaultItemCount() - 3, -AnnotUtil.getDefaultItemCount() - 3);
                pageVeiw.refresh(CommonUtil.toRect(lastbbox), true, false, null);
                pageVeiw.refresh(CommonUtil.toRect(bbox), true, false, null);
            }
        }
    }

}
