/*
 * Finishes re-creating a highlight once its event succeeds. It builds a new HLT_Annot from the add
 * undo item's bounding box, color, properties and rectangle list. It then attaches the annot to
 * the page, flags the document as modified and repaints the affected region. A failed result is
 * ignored and is not forwarded to any other callback.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Holds both undo items: the add item supplies the annot's data and the delete item supplies the
 * page index used for repainting.
 */
class HighlightAddCallback implements AnnotEventCallback {
    final HLT_DeleteUndoItem deleteItem;
    final HLT_AddUndoItem addItem;
    
    HighlightAddCallback(HLT_DeleteUndoItem deleteItem, HLT_AddUndoItem addItem) {
        super();
        this.deleteItem = deleteItem;
        this.addItem = addItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            // retain the page
            page.retain();
            
            // create the Annot and set its properties
            HLT_Annot annot = new HLT_Annot(page, "Highlight", addItem.mBBox, addItem.mColor);
            // The rectangle list is copied after the properties, so the per-line rectangles drawn
            // by the handler come from the undo item.
            annot.setProperties(addItem, false);
            annot.setRectFs(addItem.mRectFList);
            
            // add the annot to the page
            page.addAnnot(annot);
            
            // document is modified
            AppInstance.getInstance().getReader().getDocumentView().getDocument().setModified(true);
            
            // refresh view
            PageView pageView = AppInstance.getInstance().getReader().getDocumentView().getPageView(deleteItem.mPageIndex);
            // The view is looked up by deleteItem's page index; when that page has no view, the
            // annot is still added but nothing is redrawn.
            if (pageView != null) {
                RectF rectF = annot.getBBox().toRectF();
                pageView.convertToViewRect(rectF);
                pageView.refresh(CommonUtil.toRect(rectF), true, false, null);
            }
    
            // release the page
            page.release();
        }
    }
}
