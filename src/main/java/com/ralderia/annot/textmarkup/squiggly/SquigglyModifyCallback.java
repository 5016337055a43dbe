package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Writes the properties, color and opacity stored in a modify undo item onto the annotation it
 * names, marks the document modified and redraws the annotation's area.
 */
class SquigglyModifyCallback implements AnnotEventCallback {
    final SQG_ModifyUndoItem undoItem;

    SquigglyModifyCallback(SQG_ModifyUndoItem squigglymodifyundoitem) {
        undoItem = squigglymodifyundoitem;
    }

    @Override
    public void onResult(DM_Event dm_event, boolean flag, DM_Page dm_page) {
        dm_page.retain();
        // On a failed event nothing is applied, but the page is still released.
        if (flag) {
            DM_Annot dm_annot = dm_page.getAnnot(undoItem.mNM);
            dm_annot.setProperties(undoItem, false);
            dm_annot.setColor(undoItem.mColor);
            dm_annot.setOpacity(undoItem.mOpacity);
            AppInstance.getInstance().getReader().getRenderer().getDMDocument().setModified(true);
            // Runs after every property is set, so the page is told of the final state.
            dm_page.annotModified(dm_annot);
            PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageViewAt(undoItem.mPageIndex);
            if (pageView != null) {
                RectF rectf = dm_annot.getBBox().toRectF();
                pageView.toPageViewRect(rectf);
                pageView.refresh(CommonUtil.toRect(rectf), true, false, null);
            }
        }
        dm_page.release();
    }
}
