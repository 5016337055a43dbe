/*
 * Finishes leaving edit mode for an existing callout once the deselect event completes. Teardown
 * happens only when tool.pendingAnnot no longer matches the document's current annot. It detaches
 * the edit text view, stops the cursor callbacks, zeroes the minimum sizes and pending offset, and
 * removes renderer page 0. If the edited page is the current one and the bottom offset is no
 * longer needed, the view scrolls to the annot's top-left corner.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Completion callback invoked when an existing callout annot is deselected.
 *
 * <p>If the annot is no longer the current one, it tears down the edit UI (text editor view, cursor, sizes, offsets)
 * and scrolls the page back to the annot when there is room for it.
 */
class CalloutDeselectCallback implements AnnotEventCallback {
    final FreeTextCalloutHandler tool;
    final PageView pageView;
    /**
     * Its bounding box supplies the scroll target.
     */
    final DM_Annot annot;

    CalloutDeselectCallback(FreeTextCalloutHandler tool, PageView pageView, DM_Annot annot) {
        this.tool = tool;
        this.pageView = pageView;
        this.annot = annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // An identity comparison: if the pending annot is still the current one, its editor is
        // left in place.
        if (tool.pendingAnnot != tool.readerController.getPageLoader().getDocument().getCurrentAnnot()) {
            // Cleared first, so later calls see no pending annot.
            tool.pendingAnnot = null;
            ClickGuard.hideSoftInput(tool.editText);
            tool.readerController.getController().getRootLayout().removeView(tool.editText);
            tool.editing = false;
            tool.textComposer.getCursorView().removeCallbacks(tool.textComposer.getCursorView());
            tool.minWidth = 0.0F;
            tool.minHeight = 0.0F;
            tool.pendingOffset.set(0.0F, 0.0F);
            tool.readerController.getRenderer().removePage(0);
            // Same rule as after creation: only the current page, and only when it is the last
            // page or pageMode is 1.
            if (pageView != null && (pageView.getPageIndex() == tool.readerController.getPageLoader().getDocument().getPageCount() - 1 || tool.readerController.getRenderer().getViewState().pageMode == 1) && pageView.getPageIndex() == tool.readerController.getPageLoader().getCurrentPageIndex()) {
                PointF pageCorner = new PointF(pageView.getPageWidth(), pageView.getPageHeight());
                tool.readerController.getRenderer().isPointVisible(pageView.getPageIndex(), pageCorner);
                // Positive when the page's bottom corner y, less the bottom offset, is under the
                // display height. For example, display 800, corner y 900 and offset 250 give 800 -
                // 650 = 150, so the view scrolls back.
                if (tool.app.getPageLoader().getDisplayHeight() - (pageCorner.y - tool.textComposer.getBottomOffset()) > 0.0F) {
                    tool.readerController.getRenderer().removePage(0);
                    tool.textComposer.setBottomOffset(0);
                    // The annot's bounding-box top-left corner, not its text box, is the point
                    // brought into view.
                    RectF bounds = annot.getBBox().toRectF();
                    PointF topLeft = new PointF(bounds.left, bounds.top);
                    tool.readerController.getRenderer().isPointInPage(pageView.getPageIndex(), topLeft);
                    tool.readerController.getPageLoader().scrollToPoint(pageView.getPageIndex(), tool.textComposer.getScrollTarget(pageView, topLeft.x, topLeft.y).x, tool.textComposer.getScrollTarget(pageView, topLeft.x, topLeft.y).y, false);
                }
            }
        }

    }
}
