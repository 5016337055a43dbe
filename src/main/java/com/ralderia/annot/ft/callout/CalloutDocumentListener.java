package com.ralderia.annot.ft.callout;

import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;

/**
 * Follows the current tool: the callout's settings items are put on the tool bar while the
 * callout tool is on and taken off when it goes off.
 */
class CalloutDocumentListener implements ToolChangeListener {
    final CalloutModule module;

    CalloutDocumentListener(CalloutModule module) {
        this.module = module;
    }

    @Override
    public void onToolChanged(ToolHandler oldTool, ToolHandler newTool) {
        if (module.calloutButton != null)
            module.calloutButton.setSelectedState(newTool == module.calloutState);
        if (newTool == module.calloutState) {
            module.addToolbarItems();
        } else if (oldTool == module.calloutState) {
            if (module.propertyBar.isShowing())
                module.propertyBar.dismiss();
            module.reader.getController().getToolBar().clear();
        }
    }
}
