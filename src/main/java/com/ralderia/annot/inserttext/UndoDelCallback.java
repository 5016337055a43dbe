/*
 * Finishes undoing a deletion. On success it rebuilds the annot from the deleted item's stored
 * attributes and adds it back to the page under the same mNM. It then marks the document modified
 * and repaints the annot's area.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.PageView;

class UndoDelCallback implements AnnotEventCallback {
    final IST_DelUndoItem mUndoItem;
    UndoDelCallback(IST_DelUndoItem undoItem) {
        mUndoItem = undoItem;
    }
    @Override
    public void onResult(DM_Event event, boolean succeed, DM_Page page) {
        // On failure the page has not yet been retained, so returning before retain keeps retain
        // and release balanced.
        if(!succeed) {
            return;
        }
        page.retain();
        IST_Annot annot = new IST_Annot(page);
        annot.setBBox(mUndoItem.mBBox);
        annot.setColor(mUndoItem.mColor);
        annot.setNM(mUndoItem.mNM);
        annot.setAuthor(mUndoItem.mAuthor);
        annot.setOpacity(mUndoItem.mOpacity);
        // The restored annot takes the current time as its modified date.
        annot.setModifiedDate(CommonUtil.nowPdfDate());
        annot.setFlags(mUndoItem.mFlags);
        annot.setContents(mUndoItem.mContents);
        page.addAnnot(annot);
        AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
        PageView pageVeiw = AppInstance.getInstance().getReader().getDocViewer().getPageView(mUndoItem.mPageIndex);
        if(pageVeiw != null) {
            // The area comes from the new annot's bounds, which were set from the stored bounds
            // above.
            RectF rect = CommonUtil.toRectF(annot.getBBox());
            pageVeiw.toViewRect(rect);
            pageVeiw.refresh(CommonUtil.toRect(rect), true, false, null);
        }
        page.release();
    }

}
