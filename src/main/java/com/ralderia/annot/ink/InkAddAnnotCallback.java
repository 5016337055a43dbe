/*
 * Finishes adding an ink annotation once the document reports the add event's result. On failure
 * it reports false to the optional callback; on success it puts the annotation on the page,
 * records undo if asked, marks the document modified and, when the page view exists, refreshes the
 * annotation's area with a PageUndoCallback.
 */
package com.ralderia.annot.ink;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class InkAddAnnotCallback implements AnnotEventCallback {
    final InkTool owner;
    final BackgroundTask callback;
    final DM_Annot annot;
    final boolean keepUndo;

    InkAddAnnotCallback(InkTool owner, BackgroundTask callback, DM_Annot annot, boolean keepUndo) {
        this.owner = owner;
        this.callback = callback;
        this.annot = annot;
        this.keepUndo = keepUndo;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success) {
            if (this.callback != null) {
                this.callback.onResult(false, null, null, null);
            }
            return;
        }
        IA_Annot ink = (IA_Annot) this.annot;
        IA_UndoItem ink_UndoItem = (IA_UndoItem) event.mUndoItem;
        // For event tag 1 with ink type 1, the points and flags returned in the event are copied
        // into the undo item, and the annotation takes its properties from that item before being
        // added.
        if (event.mTag == 1 && ink.getInkType() == 1) {
            InkUtil.setPoints(ink_UndoItem.mDatas, InkUtil.getPoints(event.mDatas));
            InkUtil.setFlags(ink_UndoItem.mDatas, InkUtil.getFlags(event.mDatas));
            ink.setProperties(ink_UndoItem, false);
        }
        page.addAnnot(this.annot);
        if (this.keepUndo) {
            this.owner.docView.getDocument().addUndoItem(ink_UndoItem);
        }
        this.owner.docView.getDocument().setModified(true);
        PageView pageView = this.owner.docView.getPageView(event.mPageIndex);
        // With no page view there is nothing to refresh, so success is reported at once.
        if (pageView == null) {
            if (this.callback != null) {
                this.callback.onResult(true, page, this.annot, null);
                return;
            }
            return;
        }
        // The page is released again once the refresh below has finished.
        page.retain();
        RectF rectF = this.owner.getViewRect(pageView, this.annot);
        Rect rect = new Rect();
        // The refresh area is the annotation's view rectangle rounded outward to whole pixels.
        rectF.roundOut(rect);
        pageView.refresh(rect, true, false, new PageUndoCallback(this, page));
    }
}
