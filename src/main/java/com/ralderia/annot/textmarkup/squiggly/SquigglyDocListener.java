/*
 * Passes every tool change the document reports to the squiggly tool, with both the handler being
 * left and the one taking over.
 */
package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;

class SquigglyDocListener implements ToolChangeListener {
    final SquigglyModule module;

    SquigglyDocListener(SquigglyModule squigglyModule) {
        module = squigglyModule;
    }

    @Override
    public void onToolChanged(ToolHandler oldHandler, ToolHandler newHandler) {
        module.squiggly.onToolHandlerChanged(oldHandler, newHandler);
    }
}
