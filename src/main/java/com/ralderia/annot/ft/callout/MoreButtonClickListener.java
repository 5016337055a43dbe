/*
 * On a click, finds the more item's visible rect in screen coordinates and opens the reader's
 * more-tools popup anchored to it.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Opens the more-tools picker next to the callout's "more" item.
 */
class MoreButtonClickListener implements View.OnClickListener {
    final CalloutModule module;

    MoreButtonClickListener(CalloutModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        // A new Rect on each click, not the module's shared tempRect.
        Rect rect = new Rect();
        module.moreButton.getContentView().getGlobalVisibleRect(rect);
        module.reader.getMorePopup().show(new RectF(rect), true);
    }
}
