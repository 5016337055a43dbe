/*
 * Completes the deletion of an annotation once the document model reports the result. On success
 * it removes the annotation from the page, marks the document modified, records the undo item when
 * asked and redraws the annotation's area. In every case it then releases the page and passes the
 * result to the optional next callback.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.app.util.CommonUtil;

class DeleteAnnotCallback implements AnnotEventCallback {
    final TextAnnotHandler owner;
    final DM_Annot annot;
    final boolean undoable;
    final TA_DelUndoItem undoItem;
    final PageView pageRenderer;
    final AnnotEventCallback nextCallback;

    DeleteAnnotCallback(TextAnnotHandler toolHandler, DM_Annot mcannot,
            boolean mundoflag, TA_DelUndoItem mundoItem, PageView mrenderer,
            AnnotEventCallback mcallback)
    {
        owner = toolHandler;
        annot = mcannot;
        undoable = mundoflag;
        undoItem = mundoItem;
        pageRenderer = mrenderer;
        nextCallback = mcallback;
    }

    @Override
    public void onResult(DM_Event event,  boolean success, DM_Page p) {
        if (success) {
            p.removeAnnot(annot);
            owner.readManager.getRenderer().getDocManager().setModified(true);
            // The undo item is recorded only when the caller asked for an undoable delete.
            if (undoable) {
                owner.readManager.getRenderer().getDocManager().addUndoItem(undoItem);
            }
            if (pageRenderer != null) {
                // The bounds are read from the annotation object after it has been removed from
                // the page.
                RectF r = annot.getBBox().toRectF();
                pageRenderer.toPageViewRect(r);
                pageRenderer.refresh(CommonUtil.toRect(r), true, false,
                        null);
            }
        }
        // Runs whether or not the delete succeeded, and before the chained callback receives the
        // page.
        p.release();
        if (nextCallback != null) {
            // The next callback gets the same event, success flag and page, after the release.
            nextCallback.onResult(event, success, p);
        }
    }

}
