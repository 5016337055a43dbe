package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.doc.DocListener;
import com.ralderia.doc.ToolHandler;

/**
 * Passes tool-handler switches, old and new, on to the tool.
 */
class SquigglyDocListener implements DocListener {
    final SquigglyModule module;

    SquigglyDocListener(SquigglyModule squigglymodule) {
        module = squigglymodule;
    }

    @Override
    public void onToolHandlerChanged(ToolHandler oldHandler, ToolHandler newHandler) {
        module.squiggly.onToolHandlerChanged(oldHandler, newHandler);
    }
}
