/*
 * Finishes the modification of a text annotation once the document model reports the result. On
 * success it records the undo item if asked. When contents is the empty string, it copies colour,
 * opacity, icon, contents and bounds from the undo item onto the annotation and flags both the
 * document and the handler as modified. For calls that are not undoable it then redraws the union
 * of the old and new bounds with padding. The result goes to the next callback whenever one is
 * set, success or not.
 */
package com.ralderia.annot.text;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class ModifyAnnotCallback implements AnnotEventCallback {
    final TextAnnotHandler owner;
    final boolean undoable;
    final TA_ModifyUndoItem undoItem;
    final TA_Annot annot;
    final String contents;
    final AnnotEventCallback nextCallback;

    ModifyAnnotCallback(TextAnnotHandler toolHandler, boolean mflag,
            TA_ModifyUndoItem mundoItem, TA_Annot mannot, String mcontents,
            AnnotEventCallback mcallback)
    {
        owner = toolHandler;
        undoable = mflag;
        undoItem = mundoItem;
        annot = mannot;
        contents = mcontents;
        nextCallback = mcallback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            if (undoable) {
                owner.readManager.getRenderer().getDocManager().addUndoItem(undoItem);
            }
            // The bounds are captured before any change so that the redraw can cover both the old
            // and the new position.
            RectF rectOld = annot.getBBox().toRectF();
            // Only an empty string applies the item's values here; any other contents value leaves
            // the annotation's properties untouched.
            if (contents.equals("")) {
                TA_Annot tannot = annot;
                tannot.setColor(undoItem.mColor);
                tannot.setOpacity(undoItem.mOpacity);
                tannot.setIconType(undoItem.mIcon);
                tannot.setContents(undoItem.mContents);
                tannot.setBBox(new DM_RectF(undoItem.mBBox));
                tannot.setModifiedDate(CommonUtil.nowPdfDate());
                annot.getPage().annotModified(annot);
                owner.readManager.getRenderer().getDocManager().setModified(true);
                owner.isModified = true;
            }
            PageView pv = owner.readManager.getRenderer().getPageView(annot.getPage().getPageIndex());
            // Undoable calls are not redrawn by this callback.
            if (pv != null && !undoable) {
                RectF rectFull = annot.getBBox().toRectF();
                pv.toPageViewRect(rectFull);
                pv.toPageViewRect(rectOld);
                // Union example: an old rectangle (10,10)-(30,30) and a new one (20,20)-(50,40)
                // give (10,10)-(50,40).
                rectFull.union(rectOld);
                // The negative inset grows each side by the bbox space plus 3; if getBBoxSpace()
                // returned 5, every edge would move out by 8.
                rectFull.inset(-AnnotUtil.getBBoxSpace() - 3,
                        -AnnotUtil.getBBoxSpace() - 3);
                pv.refresh(CommonUtil.toRect(rectFull), true, false, null);
            }
        }
        // Runs on failure as well, after any refresh.
        if (nextCallback != null) {
            nextCallback.onResult(event, success, page);
        }
    }
}
