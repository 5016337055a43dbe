package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Result of a strikeout added from given properties: on success the annotation joins its page, the
 * document is marked modified, the undo item is pushed when addUndo was set, and the area is
 * re-rendered before the caller's callback is told.
 */
class PropertiesAddCallback implements AnnotEventCallback {
    final StrikeOutTool tool;
    final STO_Annot annot;
    final DM_Document document;
    final boolean addUndo;
    final STO_AddUndoItem undoItem;
    final DM_RectF bbox;
    final AnnotEventCallback callback;

    PropertiesAddCallback(StrikeOutTool tool, STO_Annot annot, DM_Document document, boolean addUndo,
            STO_AddUndoItem undoItem, DM_RectF bbox, AnnotEventCallback callback) {
        this.tool = tool;
        this.annot = annot;
        this.document = document;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.bbox = bbox;
        this.callback = callback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success || page == null) {
            if (callback != null)
                callback.onResult(event, false, page);
            return;
        }
        page.addAnnot(annot);
        document.setModified(true);
        if (addUndo)
            document.addUndoItem(undoItem);
        PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(page.getPageIndex());
        if (pageView != null && bbox != null) {
            tool.requestRegionRender(pageView, bbox.toRectF(), callback);
        } else if (callback != null) {
            callback.onResult(event, true, page);
        }
    }
}
