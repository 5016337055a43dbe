/*
 * Finishes adding a new squiggly once the document event reports back. On success it adds the
 * annotation to the page, marks the document modified and records the undo item. It then has the
 * tool redraw the given rectangle, passing on the next callback, and clears the selection. Unless
 * keepTool or continuousCreate is set, the tool is then dropped. On failure the method only
 * retains and releases the page.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SquigglyToolAddCallback implements AnnotEventCallback {
    final SquigglyTool tool;
    final SQG_Annot annot;
    final DM_Document document;
    final SQG_AddUndoItem undoItem;
    final RectF rect;
    final AnnotEventCallback callback;

    SquigglyToolAddCallback(SquigglyTool squigglyTool, SQG_Annot newAnnot, DM_Document doc, SQG_AddUndoItem addItem, RectF bounds, AnnotEventCallback next) {
        tool = squigglyTool;
        annot = newAnnot;
        document = doc;
        undoItem = addItem;
        rect = bounds;
        callback = next;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        page.retain();
        if (success) {
            page.addAnnot(annot);
            document.setModified(true);
            document.addUndoItem(undoItem);
            PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageViewAt(undoItem.mPageIndex);
            // When the page has no view, lastAnnot is left unchanged and the chained callback is
            // never handed to invalidate.
            if (pageView != null) {
                tool.lastAnnot = annot;
                tool.invalidate(pageView, rect, callback);
            }
            tool.clearSelection();
            // Leave the tool after one annotation unless continuous creation is on
            if (!tool.keepTool && !tool.continuousCreate) {
                tool.readView.getDocument().setCurrentToolHandler(null);
                tool.annotButton.setSelected(false);
                tool.readView.setPageMode(4);
            }
            // keepTool is reset after every successful add, so setting it spares the tool for one
            // annotation only.
            tool.keepTool = false;
        }
        page.release();
    }
}
