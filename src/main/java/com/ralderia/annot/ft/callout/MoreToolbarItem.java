package com.ralderia.annot.ft.callout;

import android.content.Context;

import com.ralderia.view.toolbar.bars.ToolbarImageItem;

/**
 * The "more" item on the callout's tool bar, which opens the more-tools picker.
 */
class MoreToolbarItem extends ToolbarImageItem {
    final CalloutModule module;

    MoreToolbarItem(CalloutModule module, Context context) {
        super(context);
        this.module = module;
    }
}
