/*
 * Toolbar circle item that keeps the strikeout property bar aligned with the color button. On each
 * bounds change it repositions the bar, but only while this tool is current and the bar is
 * showing.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

class StrikeOutUpdateListener extends ToolbarCircleItem {
    final StrikeOutTool tool;

    StrikeOutUpdateListener(StrikeOutTool strikeOutTool, Context context) {
        super(context);
        this.tool = strikeOutTool;
    }

    // Moves a visible property bar along with the color button.
    public void setBounds(int l, int t, int r, int b) {
        // Both conditions are needed: a hidden bar is left untouched, and another tool's layout
        // does not move it.
        if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() == tool && tool.propertyBar.isShowing()) {
            Rect rect = new Rect();
            tool.colorButton.getContentView().getGlobalVisibleRect(rect);
            tool.propertyBar.update(new RectF(rect));
        }
    }

}
