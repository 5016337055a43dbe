/*
 * Reacts to tool changes. When the module's creation tool becomes current, it runs the activation
 * hook and rebuilds the setting toolbar. Otherwise, when the text annotation handler is current,
 * it copies the selected annotation's properties into the module.
 */
package com.ralderia.annot.text;

import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;

class DocStateListener implements ToolChangeListener {
    final TextAnnotModule owner;

    DocStateListener(TextAnnotModule moduleTextAnnot) {
        owner = moduleTextAnnot;
    }

    @Override
    public void onToolChanged(ToolHandler oldTool, ToolHandler newTool) {
        // Nothing happens until a document manager exists.
        if (owner.readerHost.getRenderer().getDocManager() != null) {
            if (!owner.readerHost.getRenderer().getDocManager().canAddAnnot()) {
            }

            if (owner.readerHost.getDocument().getCurrentToolHandler() == owner.styleState) {
                owner.onToolActivated();
                owner.setupToolbars();
            } else if (owner.readerHost.getDocument().getCurrentAnnotHandler() == owner.toolHandler) {
                // refreshFromAnnot reads getCurrentAnnot, so an annotation must be selected.
                owner.refreshFromAnnot();
            }
        }
    }
}
