package com.ralderia.annot.ink;

import com.ralderia.read.PageChangeListener;

/**
 * Shows the pencil item's state again when the reader's page mode changes.
 */
class InkReadCallback implements PageChangeListener {
    final InkAnnotModule module;

    InkReadCallback(InkAnnotModule module) {
        this.module = module;
    }

    @Override
    public void onPageModeChanged(int oldMode, int newMode) {
        if (module.toolHandler != null)
            module.toolHandler.updateToolbar();
    }
}
