/*
 * Watches page mode changes and clears the current tool when the signature tool is current and the
 * new mode is not 1.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppInstance;
import com.ralderia.read.PageChangeListener;

/** Leaving the document page mode (thumbnails, reflow) leaves the signature tool. */
class PageChangeAdapter implements PageChangeListener {
    final SignatureModule module;

    PageChangeAdapter(SignatureModule module) {
        this.module = module;
    }

    @Override
    public void onPageModeChanged(int oldMode, int newMode) {
        // Only newMode is checked and oldMode is ignored; a change into mode 1 keeps the tool.
        if (newMode != 1 && AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler() == module.signatureHandler)
            AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(null);
    }
}
