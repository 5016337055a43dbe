/*
 * Finishes redoing an insertion after its add event is handled. On success it re-creates the annot
 * from the undo item's fields and adds it to the page. It then marks the document modified and
 * repaints the annot's area if its page view exists.
 */
package com.ralderia.annot.inserttext;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.PageView;

class RedoAddCallback implements AnnotEventCallback {
    final IST_AddUndoItem mUndoItem;
    RedoAddCallback(IST_AddUndoItem undoItem) {
        mUndoItem = undoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean succeed, DM_Page page) {
        if(succeed) {
            IST_Annot annot = new IST_Annot(page);
            annot.setNM(mUndoItem.mNM);
            annot.setAuthor(mUndoItem.mAuthor);
            annot.setBBox(mUndoItem.mBBox);
            annot.setColor(mUndoItem.mColor);
            annot.setOpacity(mUndoItem.mOpacity);
            annot.setFlags(mUndoItem.mFlags);
            annot.setContents(mUndoItem.mContents);
            // The re-created annot gets the current time, not a time stored in the undo item.
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            page.addAnnot(annot);
            AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
            PageView pageVeiw = AppInstance.getInstance().getReader().getDocViewer().getPageView(mUndoItem.mPageIndex);
            if(pageVeiw != null) {
                // toViewRect changes this rect in place, and the result is then rounded to an
                // integer Rect for refresh.
                RectF rect = annot.getBBox().toRectF();
                pageVeiw.toViewRect(rect);
                pageVeiw.refresh(CommonUtil.toRect(rect), true, false, null);
            }
        }
    }

}
