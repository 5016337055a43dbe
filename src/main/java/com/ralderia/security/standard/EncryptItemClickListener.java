package com.ralderia.security.standard;

import com.ralderia.app.AppInstance;
import com.ralderia.iab.PurchaseManager;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * More menu "Protect" item 0: password protection is a purchased feature, so the purchase check
 * answers first and the password steps follow only when it is granted.
 */
class EncryptItemClickListener implements MenuItemListener {
    final StandardSecurityModule owner;

    EncryptItemClickListener(StandardSecurityModule module) {
        this.owner = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        PurchaseManager.checkPurchase(AppInstance.getInstance().getReader().getMainFrame().getActivity(),
                new SwitchDialogCallback(this));
    }
}
