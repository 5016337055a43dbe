/*
 * Resets the text-selection tool whenever an annotation changes to a non-null one. An open
 * annotation menu is closed, and an active selection is dropped after its old area is merged,
 * padded and mapped as in the tool's other cancel paths. Additions, removals and updates are
 * ignored.
 */
package com.ralderia.module.textmarkup;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class TextSelectAnnotListener implements AnnotListener {
    final TextSelectTool tool;

    TextSelectAnnotListener(final TextSelectTool textSelectTool) {
        this.tool = textSelectTool;
    }

    @Override
    public void onAnnotAdded(final DM_Page page, final DM_Annot annot) {
    }

    @Override
    public void onAnnotChanged(final DM_Annot oldAnnot, final DM_Annot annot) {
        // The two blocks are independent, so one event may close the menu and also end a
        // selection.
        if (annot != null && this.tool.annotating) {
            this.tool.annotating = false;
            this.tool.propertyBar.hide();
            // After hiding, the bar is re-anchored on the last handle rect.
            this.tool.propertyBar.setAnchorRect(this.tool.handleRect);
        }
        if (annot != null && this.tool.selecting && this.tool.selecting) {
            final RectF rectF = new RectF(this.tool.selection.getBounds());
            this.tool.selection.reset();
            // Looks up the page the selection was made on, not the current page.
            final PageView pageView = this.tool.docManager.getPageView(this.tool.pageNum);
            // With no page view for pageNum, it clears selecting and hides the menu before
            // returning.
            if (pageView == null) {
                this.tool.selecting = false;
                this.tool.propertyBar.hide();
                return;
            }
            pageView.mapToPage(rectF);
            final RectF mergeRects = this.tool.mergeRects(rectF, this.tool.bounds);
            final Rect rect = new Rect();
            mergeRects.roundOut(rect);
            this.tool.padForHandles(rect);
            pageView.mapToPage(rect);
            this.tool.selecting = false;
            this.tool.propertyBar.hide();
            this.tool.propertyBar.setAnchorRect(this.tool.handleRect);
        }
    }

    @Override
    public void onAnnotRemoved(final DM_Page page, final DM_Annot annot) {
    }

    @Override
    public void onAnnotUpdated(final DM_Page page, final DM_Annot annot) {
    }
}
