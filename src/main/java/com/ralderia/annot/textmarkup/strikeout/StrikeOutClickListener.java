/*
 * Click handler that shows the main frame's "more" popup, anchored at the visible rectangle of the
 * strikeout tool's more button.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class StrikeOutClickListener implements View.OnClickListener {
    final StrikeOutTool tool;

    StrikeOutClickListener(StrikeOutTool strikeOutTool) {
        this.tool = strikeOutTool;
    }

    @Override
    public void onClick(View view) {
        // getGlobalVisibleRect fills the button's visible area in global coordinates, which is the
        // anchor the popup is shown against.
        Rect rect = new Rect();
        tool.moreButton.getContentView().getGlobalVisibleRect(rect);
        tool.readView.getMainFrame().getMorePopup().show(new RectF(rect), true);
    }
}
