/*
 * Recreates a deleted strikeout annotation on its page after a successful re-add event. Geometry,
 * colour and descriptive fields come from the add undo item. The annotation name and the page
 * index used to find the view come from the delete undo item, so both items must describe the same
 * annotation. After adding it, the document is marked modified and the annotation's box is
 * repainted.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class ReAddAnnotCallback implements AnnotEventCallback {
    final STO_DeleteUndoItem deleteItem;
    final STO_AddUndoItem    addItem;

    ReAddAnnotCallback(STO_DeleteUndoItem deleteUndoItem, STO_AddUndoItem addUndoItem) {
        this.deleteItem = deleteUndoItem;
        this.addItem = addUndoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page p) {
        p.retain();
        if (success) {
            // The page view may be null when the page is not laid out; then only the model is
            // updated and nothing is repainted.
            PageView pageView = AppInstance.getInstance().getReader().getRenderer()
                    .getPageView(deleteItem.mPageIndex);
            STO_Annot annot = new STO_Annot(p, "StrikeOut", addItem.mBBox, addItem.mColor);
            annot.mRectCount = addItem.mRectCount;
            ArrayList<RectF> rectFs = new ArrayList<RectF>();
            // Rebuilds the rectangle list by index up to mRectCount, so that count must match the
            // rectangles the add item holds. With a count of 0 the annotation gets an empty list.
            for (int i = 0; i < annot.mRectCount; i++)
                rectFs.add(addItem.getRectFByIndex(i));
            annot.setRectFs(rectFs);
            // Reusing the recorded name lets later undo and redo steps find this annotation again
            // through the page's lookup by name.
            annot.setNM(deleteItem.mNM);
            annot.setFlags(addItem.mFlags);
            annot.setAuthor(addItem.mAuthor);
            annot.setContents(addItem.mContents);
            annot.setModifiedDate(addItem.mModifiedDate);
            annot.setOpacity(addItem.mOpacity);
            annot.setQuadPoints(addItem.getQuadPoints());
            annot.setSubject(addItem.mSubject);
            p.addAnnot(annot);

            AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
            if (pageView != null) {
                RectF rectF = annot.getBBox().toRectF();
                pageView.pdfRectToPageView(rectF);
                Rect rect = CommonUtil.rectFToRect(rectF);
                pageView.refresh(rect, true, false, null);
            }
        }
        p.release();
    }
}
