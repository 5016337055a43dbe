package com.ralderia.annot.textmarkup.highlight;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Result of a highlight added by the tool: on success the annotation joins its page, the document
 * is marked modified, the undo item is pushed when asked, and the area is redrawn; then the
 * caller's callback is told.
 */
class HighlightToolAddCallback implements AnnotEventCallback {
    final HighlightAnnotController tool;
    final DM_Document document;
    final HLT_AddUndoItem undoItem;
    final boolean addUndo;
    final AnnotEventCallback callback;

    HighlightToolAddCallback(HighlightAnnotController tool, DM_Document document, HLT_AddUndoItem undoItem,
            boolean addUndo, AnnotEventCallback callback) {
        this.tool = tool;
        this.document = document;
        this.undoItem = undoItem;
        this.addUndo = addUndo;
        this.callback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success && page != null) {
            HLT_Annot annot = new HLT_Annot(page, "Highlight", undoItem.mBBox, undoItem.mColor);
            annot.setProperties(undoItem, false);
            annot.setRectFs(undoItem.mRectFList);
            page.addAnnot(annot);
            document.setModified(true);
            if (addUndo)
                document.addUndoItem(undoItem);
            PageView pageView = AppInstance.getInstance().getReader().getDocumentView().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                RectF rectF = annot.getBBox().toRectF();
                pageView.convertToViewRect(rectF);
                pageView.refresh(CommonUtil.toRect(rectF), true, false, null);
            }
        }
        if (callback != null)
            callback.onResult(event, success, page);
    }
}
