package com.ralderia.security.pubkey;

/**
 * The module's reopen callback: the "Protect" items follow the document's new security.
 */
class PubkeyCallbackImpl implements PubkeyCallback {
    final PubkeyModule module;

    PubkeyCallbackImpl(PubkeyModule module) {
        this.module = module;
    }

    @Override
    public void onReopened() {
        module.refreshMenuItems();
    }
}
