package com.ralderia.annot.ink;

import android.view.View;

import com.ralderia.doc.ToolHandler;

/**
 *
 * The listener that respond to selecting the ink tool.
 */
class InkClickListener implements View.OnClickListener {
    final InkTool owner;

    InkClickListener(InkTool owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Toggle the ink tool on or off
        if (owner.readController.getToolManager().getTool() != owner) {
            owner.readController.getToolManager().setTool(owner);
        } else {
            // Clicking while the ink tool is already active leaves no tool selected.
            owner.readController.getToolManager().setTool((ToolHandler) null);
        }
    }
}
