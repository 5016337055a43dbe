package com.ralderia.security.pubkey;

import com.ralderia.app.AppInstance;
import com.ralderia.iab.PurchaseManager;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

/**
 * More menu "Protect" item 1 (certificate encryption): a purchased feature, so the purchase check
 * answers first and the certificate steps follow only when it is held.
 */
class CertMenuListener implements MenuItemListener {
    final PubkeyModule module;

    CertMenuListener(PubkeyModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(MenuMoreItem item) {
        PurchaseManager.checkPurchase(AppInstance.getInstance().getReader().getMainFrame().getActivity(),
                new EncryptSwitchListener(this));
    }
}
