package com.ralderia.annot.ink;

import android.view.View;

import com.ralderia.app.AppInstance;

/**
 *
 * The listener that respond to a long click of selecting the ink tool.
 */
class InkLongClickListener implements View.OnLongClickListener {
    final InkDrawTool owner;

    InkLongClickListener(InkDrawTool owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        // Toggle the ink tool on or off
        if (AppInstance.getInstance().getReader().getToolManager().getCurrentTool() != owner) {
            AppInstance.getInstance().getReader().getToolManager().setTool(owner);
        } else {
            AppInstance.getInstance().getReader().getToolManager().setTool(null);
        }
        // Returning true consumes the long press, so Android does not also deliver a click that
        // would toggle back.
        return true;
    }
}
