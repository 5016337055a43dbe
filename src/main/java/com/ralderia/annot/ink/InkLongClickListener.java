package com.ralderia.annot.ink;

import android.view.View;

import com.ralderia.doc.ToolHandler;

/**
 *
 * The listener that respond to a long click of selecting the ink tool.
 */
class InkLongClickListener implements View.OnLongClickListener {
    final InkTool owner;

    InkLongClickListener(InkTool owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        // Toggle the ink tool on or off
        if (owner.readController.getToolManager().getTool() != owner) {
            owner.readController.getToolManager().setTool(owner);
        } else {
            owner.readController.getToolManager().setTool((ToolHandler) null);
        }
        // Returning true consumes the long press, so Android does not also deliver a click that
        // would toggle back.
        return true;
    }
}
