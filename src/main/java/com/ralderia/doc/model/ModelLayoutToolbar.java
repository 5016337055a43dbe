/*
 * A circular toolbar item whose setBounds discards the given coordinates and asks its owning
 * StylePanel to rerun updateLayout every time.
 */
package com.ralderia.doc.model;

import android.content.Context;

import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

public class ModelLayoutToolbar extends ToolbarCircleItem {
    final StylePanel owner;

    ModelLayoutToolbar(StylePanel stylePanel, Context context) {
        super(context);
        this.owner = stylePanel;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.owner.updateLayout();
    }
}
