/*
 * Toolbar image item that reacts to its own layout changes. Whenever its bounds are set while the
 * strikeout tool is current, it moves the shared "more" popup to the tool's more button's visible
 * rectangle.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

class StrikeOutBoundsListener extends ToolbarImageItem {
    final StrikeOutTool tool;

    StrikeOutBoundsListener(StrikeOutTool strikeOutTool, Context context) {
        super(context);
        this.tool = strikeOutTool;
    }

    // Keeps the popup anchored to the "more" button while this tool is active.
    public void setBounds(int left, int top, int right, int bottom) {
        // The tool check keeps layout passes from moving the popup while a different tool owns it.
        if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() == tool) {
            Rect rect = new Rect();
            tool.moreButton.getContentView().getGlobalVisibleRect(rect);
            AppInstance.getInstance().getReader().getMainFrame().getMorePopup()
                    .update(new RectF(rect));
        }
    }

}
