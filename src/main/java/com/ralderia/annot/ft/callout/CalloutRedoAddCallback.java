/*
 * Rebuilds a callout from its CO_AddUndoItem, adds it to the page, marks the document modified and
 * repaints its area. It reaches the reader through the AppInstance singleton, so it needs no tool
 * reference. On failure nothing happens.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Callback that re-creates a callout annot from the stored {@link CO_AddUndoItem}.
 *
 * <p>Counterpart of {@link CalloutUndoRemoveCallback}: inserts the rebuilt {@link CO_Annot} into the page, marks the
 * document modified, and refreshes the affected area.
 */
class CalloutRedoAddCallback implements AnnotEventCallback {
    /**
     * Holds every field needed to rebuild the annot, including name, author, color and opacity.
     */
    final CO_AddUndoItem undoItem;

    CalloutRedoAddCallback(CO_AddUndoItem undoItem) {
        this.undoItem = undoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            // The color is passed as stored in the undo item, with no red/blue swap as at first
            // creation.
            CO_Annot annot = new CO_Annot(page, "FreeTextCallout", undoItem.mBBox, undoItem.mColor, undoItem.mFont, undoItem.mFontSize, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt, undoItem.mTextBBox, undoItem.mBorderType);
            // Restoring the name lets later steps that look up mNM find this annot.
            annot.setNM(undoItem.mNM);
            annot.setContents(undoItem.mContents);
            annot.setAuthor(undoItem.mAuthor);
            annot.setOpacity(undoItem.mOpacity);
            // Only the modified date is set here; no creation date is set.
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            page.addAnnot(annot);
            AppInstance.getInstance().getReader().getPageLoader().getDocument().setModified(true);
            PageView pageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                RectF bounds = CommonUtil.toRectF(annot.getBBox());
                pageView.pdfToPageView(bounds);
                // The repaint covers only the annot's bounding box, with no padding.
                pageView.refresh(CommonUtil.toRect(bounds), true, false, null);
            }
        }

    }
}
