package com.ralderia.annot.ft.callout;

import android.graphics.RectF;
import android.view.View;

/**
 * Opens the style bar (colour, opacity, font, size) of the callout tool next to its colour item.
 */
class ColorItemClickListener implements View.OnClickListener {
    final CalloutModule module;

    ColorItemClickListener(CalloutModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.colorItem.getContentView().getGlobalVisibleRect(module.tempRect);
        module.updatePropertyBar();
        module.propertyBar.show(new RectF(module.tempRect), true);
    }
}
