/*
 * A toolbar image item whose setBounds ignores the four coordinates it receives and asks its
 * owning StylePanel to rerun updateLayout.
 */
package com.ralderia.doc.model;

import android.content.Context;

import com.ralderia.view.toolbar.bars.ToolbarImageItem;

class ModelLayoutButton extends ToolbarImageItem {
    final StylePanel owner;

    ModelLayoutButton(StylePanel stylePanel, Context context) {
        super(context);
        this.owner = stylePanel;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.owner.updateLayout();
    }
}
