package com.ralderia.security.pubkey;

import com.ralderia.view.menu.MenuMoreItem;
import com.ralderia.view.menu.MenuItemListener;

/**
 * More menu "Protect" item 5: asks to take the certificate security off.
 */
class RemoveEncryptionListener implements MenuItemListener {
    final PubkeyModule module;

    RemoveEncryptionListener(PubkeyModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        module.permissionHandler.applyRemove();
    }
}
