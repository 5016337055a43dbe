/*
 * Starts the squiggly tool from its toolbar button. It clears any selection, prepares the tool,
 * makes it the document's current tool handler and switches the reader to page mode 6.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.view.View;

import com.ralderia.app.AppInstance;

class SquigglyToolbarClickListener implements android.view.View.OnClickListener {
    final SquigglyTool tool;

    SquigglyToolbarClickListener(SquigglyTool squigglyTool){
        tool = squigglyTool;
    }

    @Override
    public void onClick(View view) {
        tool.clearSelection();
        tool.prepare();
        AppInstance.getInstance().getReader().getDocument().setCurrentToolHandler(tool);
        AppInstance.getInstance().getReader().setPageMode(6);
    }
}
