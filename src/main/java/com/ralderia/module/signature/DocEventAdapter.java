package com.ralderia.module.signature;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;

/** Fills the tool bar with the signature tools while the signature tool is current, and empties it after. */
class DocEventAdapter implements ToolChangeListener {
    final SignatureModule module;

    DocEventAdapter(SignatureModule module) {
        this.module = module;
    }

    @Override
    public void onToolChanged(ToolHandler oldTool, ToolHandler newTool) {
        if (newTool == module.signatureHandler)
            module.setupToolbar();
        else if (oldTool == module.signatureHandler)
            AppInstance.getInstance().getReader().getReaderView().getToolBar().removeAllItems();
    }
}
