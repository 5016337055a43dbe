/*
 * Runs when the page is ready for a new callout. It builds a CO_Annot from geometry stored in the
 * CO_AddUndoItem and style held on the CalloutAnnotTool session, adds it to the page, marks the
 * document modified and pushes the undo item. When the target page view exists, the repaint is
 * chained to CalloutCreateDoneCallback, which finishes the session reset. Otherwise the reset
 * happens here at once. On failure nothing is changed.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Completion callback that builds the new callout annot, adds it to the page and records the undo item.
 * If the page view is gone, the editing state is reset right away.
 */
class CalloutCreateCallback implements AnnotEventCallback {
    /**
     * Shared tool state: this callback reads its style values and may clear its staging fields.
     */
    final CalloutAnnotTool session;
    final DM_Page page;
    final CO_AddUndoItem undoItem;
    /**
     * Page-view area to repaint after insertion; it is converted to an integer Rect when passed to
     * refresh.
     */
    final RectF bounds;

    CalloutCreateCallback(CalloutAnnotTool session, DM_Page page, CO_AddUndoItem undoItem, RectF bounds) {
        this.session = session;
        this.page = page;
        this.undoItem = undoItem;
        this.bounds = bounds;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page resultPage) {
        if (success) {
            // Geometry, font and name come from the undo item, so the annot and its undo record
            // describe the same shape. The session color has its red and blue channels swapped
            // before it is stored.
            CO_Annot annot = new CO_Annot(page, "FreeTextCallout", undoItem.mBBox, CommonUtil.swapRedBlue(session.color),
                    undoItem.mFont, undoItem.mFontSize, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt, undoItem.mTextBBox, session.borderType);
            annot.setNM(undoItem.mNM);
            annot.setAuthor(CommonUtil.getReviewTitle(session.docView.getPageLoader().getDocument()));
            // Opacity is kept as a percent on the session and converted to an alpha value for the
            // annot.
            annot.setOpacity(CommonUtil.percentToAlpha(session.opacity));
            annot.setCreationDate(CommonUtil.nowPdfDate());
            annot.setModifiedDate(CommonUtil.nowPdfDate());
            annot.setContents(session.contents);
            annot.setFlags(4);
            page.addAnnot(annot);
            session.docView.getPageLoader().getDocument().setModified(true);
            // The undo item is pushed only after the annot is on the page.
            session.docView.getPageLoader().getDocument().addUndoItem(undoItem);
            PageView pageView = session.docView.getPageLoader().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                // Marks the annot as the one being finished; CalloutCreateDoneCallback clears this
                // only if it still refers to this annot.
                session.editingAnnot = annot;
                pageView.refresh(CommonUtil.toRect(bounds), true, false, new CalloutCreateDoneCallback(this, annot, pageView));
            } else {
                // With no page view there is no repaint, so the done callback never runs. This
                // branch does the staging reset and the editor teardown directly.
                session.contents = "";
                session.calloutPoint.set(0.0F, 0.0F);
                session.dragOffset.set(0.0F, 0.0F);
                session.activePage = -1;
                session.textHeight = 0.0F;
                session.textWidth = 0.0F;
                ClickGuard.hideSoftInput(session.textEditor);
                session.docView.getController().getRootLayout().removeView(session.textEditor);
                session.textEditor = null;
                session.textHeight = 0.0F;
                session.textWidth = 0.0F;
                session.editing = false;
                session.textComposer.getCursorView().removeCallbacks(session.textComposer.getCursorView());
                session.docView.getRenderer().removePage(0);
                session.textComposer.setBottomOffset(0);
            }
        }

    }
}
