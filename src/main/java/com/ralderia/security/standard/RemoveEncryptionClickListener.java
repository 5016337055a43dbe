package com.ralderia.security.standard;

import com.ralderia.app.AppInstance;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * More menu "Protect" item 4, shown for password-protected documents: starts removing the
 * password (request 13).
 */
class RemoveEncryptionClickListener implements MenuItemListener {
    final StandardSecurityModule owner;

    RemoveEncryptionClickListener(StandardSecurityModule module) {
        this.owner = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        if (owner.state != null) {
            owner.state.runAction(13);
        }
    }
}
