package com.ralderia.annot.ft.callout;

import android.content.Context;

import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

/**
 * The colour item on the callout's tool bar: shows the tool's current text colour.
 */
class CalloutColorItem extends ToolbarCircleItem {
    final CalloutModule module;

    CalloutColorItem(CalloutModule module, Context context) {
        super(context);
        this.module = module;
    }
}
