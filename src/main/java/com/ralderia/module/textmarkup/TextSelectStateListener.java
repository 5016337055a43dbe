/*
 * Ends the text-selection tool's work whenever a new non-null tool handler becomes active. The
 * annotation menu is closed, and an active selection is dropped after its old area is merged with
 * the last bounds and padded around the handles.
 */
package com.ralderia.module.textmarkup;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;

class TextSelectStateListener implements ToolChangeListener {
    final TextSelectTool tool;

    TextSelectStateListener(final TextSelectTool textSelectTool) {
        this.tool = textSelectTool;
    }

    @Override
    public void onToolChanged(final ToolHandler oldTool, final ToolHandler newTool) {
        if (newTool != null && this.tool.annotating) {
            this.tool.propertyBar.hide();
            this.tool.annotating = false;
        }
        if (newTool != null && this.tool.selecting && this.tool.selecting) {
            final RectF rectF = new RectF(this.tool.selection.getBounds());
            this.tool.selection.reset();
            final PageView pageView = this.tool.reader.getRenderer().getPageView(this.tool.pageNum);
            // With the selection's page view gone, the flags and bar are still cleared before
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
            // This is the same padding as padForHandles but without its extra 20-pixel margin. For
            // a 30×40 handle, top and bottom move out 40 and each side moves out 15.
            rect.top -= this.tool.handleBitmap.getHeight();
            rect.bottom += this.tool.handleBitmap.getHeight();
            rect.left -= this.tool.handleBitmap.getWidth() / 2;
            rect.right += this.tool.handleBitmap.getWidth() / 2;
            pageView.mapToPage(rect);
            this.tool.selecting = false;
            this.tool.propertyBar.hide();
        }
    }
}
