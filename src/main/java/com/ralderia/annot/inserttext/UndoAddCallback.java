/*
 * Finishes undoing an insertion. On success it finds the annot by the undo item's mNM and removes
 * it from the page, first clearing it as current annot if it is selected. It then marks the
 * document modified and repaints the stored bounds.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.PageView;

class UndoAddCallback implements AnnotEventCallback {
    final IST_AddUndoItem mUndoItem;
    UndoAddCallback(IST_AddUndoItem undoItem) {
        mUndoItem = undoItem;
    }

    @Override
    public void onResult(DM_Event dmEvent, boolean succeed, DM_Page page) {
        if(succeed) {
            page.retain();
            IST_Annot annot = (IST_Annot) page.getAnnot(mUndoItem.mNM);
            // If the annot is already gone, nothing changes and the document is not marked
            // modified, but the page retained above is still released.
            if(annot == null) {
                page.release();
                return;
            }
            if(annot == AppInstance.getInstance().getReader().getDocViewer().getDocument().getCurrentAnnot())
                AppInstance.getInstance().getReader().getDocViewer().getDocument().setCurrentAnnot(null, false);
            page.removeAnnot(annot);
            AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
            PageView pageVeiw = AppInstance.getInstance().getReader().getDocViewer().getPageView(mUndoItem.mPageIndex);
            if(pageVeiw != null) {
                // The stored bounds are used because the annot itself has just been removed.
                RectF rect = mUndoItem.mBBox.toRectF();
                pageVeiw.toViewRect(rect);
                pageVeiw.refresh(CommonUtil.toRect(rect), true, false, null);
            }
            page.release();
        }
    }

}
