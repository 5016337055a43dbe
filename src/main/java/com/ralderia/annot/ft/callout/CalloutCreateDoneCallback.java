/*
 * Finishes a callout creation after its area has been repainted. It first drops the session's
 * reference to this annot. It then either keeps the text editor open with empty text for another
 * callout, or tears the editor down and scrolls the page back when the bottom offset is no longer
 * needed. Both paths then clear the staging fields. A pending layout task runs last, so it starts
 * from that cleared state.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.PointF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Completion callback run once the freshly created callout has been rendered.
 *
 * <p>Either clears the editor for the next callout or removes it, scrolling the page back when there is room,
 * and then resets the staging fields.
 */
class CalloutCreateDoneCallback implements AnnotEventCallback {
    /**
     * Gives access to the shared session through the callback that created the annot.
     */
    final CalloutCreateCallback creator;
    final CO_Annot annot;
    final PageView pageView;

    CalloutCreateDoneCallback(CalloutCreateCallback creator, CO_Annot annot, PageView pageView) {
        this.creator = creator;
        this.annot = annot;
        this.pageView = pageView;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // A later creation may already have replaced editingAnnot, so only a reference that still
        // matches is cleared.
        if (creator.session.editingAnnot == annot) {
            creator.session.editingAnnot = null;
        }

        // When a commit is pending and the tool is idle, the editor stays attached and is only
        // emptied for the next callout.
        if (creator.session.pendingCommit && creator.session.idle) {
            creator.session.textEditor.setText("");
        } else {
            ClickGuard.hideSoftInput(creator.session.textEditor);
            creator.session.docView.getController().getRootLayout().removeView(creator.session.textEditor);
            creator.session.textEditor = null;
            creator.session.editing = false;
            creator.session.textComposer.getCursorView().removeCallbacks(creator.session.textComposer.getCursorView());
            creator.session.docView.getRenderer().removePage(0);
            // Scrolling back is considered only for the current page, and only when it is the last
            // page or the view's pageMode is 1.
            if (pageView != null && (pageView.getPageIndex() == creator.session.docView.getPageLoader().getDocument().getPageCount() - 1 || creator.session.docView.getRenderer().getViewState().pageMode == 1) && pageView.getPageIndex() == creator.session.docView.getPageLoader().getCurrentPageIndex()) {
                PointF pageCorner = new PointF(pageView.getPageWidth(), pageView.getPageHeight());
                creator.session.docView.getRenderer().isPointVisible(pageView.getPageIndex(), pageCorner);
                // True when the page's bottom corner y, less the bottom offset, is smaller than
                // the display height. Example: display 1000, corner y 900 and offset 200 give 1000
                // - 700 = 300, so the offset is dropped and the page scrolls to the text origin.
                if (creator.session.appInstance.getPageLoader().getDisplayHeight() - (pageCorner.y - creator.session.textComposer.getBottomOffset()) > 0.0F) {
                    creator.session.docView.getRenderer().removePage(0);
                    creator.session.textComposer.setBottomOffset(0);
                    PointF origin = new PointF(creator.session.textOrigin.x, creator.session.textOrigin.y);
                    creator.session.docView.getRenderer().isPointInPage(pageView.getPageIndex(), origin);
                    // The scroll target is computed from a copy of textOrigin, which
                    // CalloutLayoutTask passed through pageViewToPdf.
                    creator.session.docView.getPageLoader().scrollToPoint(pageView.getPageIndex(), creator.session.textComposer.getScrollTarget(pageView, origin.x, origin.y).x, creator.session.textComposer.getScrollTarget(pageView, origin.x, origin.y).y, false);
                }
            }
        }

        // Cleared on every path, so the next callout starts with no text, points or size.
        creator.session.contents = "";
        creator.session.calloutPoint.set(0.0F, 0.0F);
        creator.session.dragOffset.set(0.0F, 0.0F);
        creator.session.activePage = -1;
        creator.session.textHeight = 0.0F;
        creator.session.textWidth = 0.0F;
        // The stored layout task runs only when a commit was pending.
        if (creator.session.pendingCommit && creator.session.actionHandler != null) {
            creator.session.actionHandler.run();
        }

    }
}
