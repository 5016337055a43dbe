package com.ralderia.security.pubkey;

import com.ralderia.read.PageChangeListener;

/**
 * Brings the "Protect" items up to date when the reader's page mode changes.
 */
class ReadListener implements PageChangeListener {
    final PubkeyModule module;

    ReadListener(PubkeyModule module) {
        this.module = module;
    }

    @Override
    public void onPageModeChanged(int oldMode, int newMode) {
        module.refreshMenuItems();
    }
}
