/*
 * Shows the tool's layout panel, with its arrow, at the on-screen position of the anchor's content
 * view. The Rect passed in is reused, and each click overwrites it with that view's global visible
 * rectangle.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class SquigglyRectClickListener implements android.view.View.OnClickListener {
    final Rect rect;
    final SquigglyTool handler;

    SquigglyRectClickListener(SquigglyTool tool, Rect rect) {
        handler = tool;
        this.rect = rect;
    }

    @Override
    public void onClick(View view) {
        handler.layoutPanel.setArrowVisible(true);
        handler.layoutAnchor.getContentView().getGlobalVisibleRect(rect);
        handler.layoutPanel.show(new RectF(rect), true);
    }
}
