/*
 * Finishes redoing a deletion. On success it removes the annot with the stored mNM from the page,
 * first clearing it as current annot if it is selected. It then marks the document modified and
 * repaints the stored bounds.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.PageView;

class RedoDelCallback implements AnnotEventCallback {
    final IST_DelUndoItem mUndoItem;
    RedoDelCallback(IST_DelUndoItem undoItem) {
        mUndoItem = undoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean succeed, DM_Page page) {
        if(succeed) {
            // retain and release bracket all page access in the success branch, so the page is
            // released exactly once.
            page.retain();
            IST_Annot annot = (IST_Annot) page.getAnnot(mUndoItem.mNM);
            if(annot != null) {
                // The selection is cleared before removal so the document does not keep an annot
                // that is no longer on the page as its current one.
                if(annot == AppInstance.getInstance().getReader().getDocViewer().getDocument().getCurrentAnnot())
                    AppInstance.getInstance().getReader().getDocViewer().getDocument().setCurrentAnnot(null, false);
                page.removeAnnot(annot);
            }
            AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
            PageView pageVeiw = AppInstance.getInstance().getReader().getDocViewer().getPageView(mUndoItem.mPageIndex);
            if(pageVeiw != null) {
                RectF rect = mUndoItem.mBBox.toRectF();
                pageVeiw.toViewRect(rect);
                pageVeiw.refresh(CommonUtil.toRect(rect), true, false, null);
            }
            page.release();
        }
    }

}
