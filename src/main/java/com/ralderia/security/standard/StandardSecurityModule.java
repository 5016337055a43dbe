/*
 * Plugs standard password security into the reader. loadModule creates the shared PasswordState
 * and PasswordController, registers the controller as a permission policy, hooks into document
 * events and the activity lifecycle, and builds the encrypt and remove-encryption menu items.
 * updateMenu must run after loadModule, because it uses those items and the controller. It places
 * one of the two items in the protect group according to the document's security type and enables
 * them only when the controller's check passes and the page state is enabled.
 */
package com.ralderia.security.standard;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.PageChangeListener;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuMoreGroup;
import com.ralderia.view.menu.MenuMoreItem;

public class StandardSecurityModule implements HomeTab {
    private PasswordController handler = null;
    /**
     * This field is package-visible so listeners in this package can reach it, and it stays null
     * until loadModule runs.
     */
    PasswordState state = null;
    private DocLoader documentListener = new DocumentEventListener(this);
    PageChangeListener readListener;
    private ActivityLifecycleListener lifecycleListener;
    private MenuMoreItem encryptItem;
    private MenuMoreItem removeEncryptItem;
    AnnotInputDialog passwordDialog;

    @Override
    public String getName() {
        return "PwdModule";
    }

    @Override
    public boolean loadModule() {
        // The state is built before the controller because the controller wraps it.
        state = new PasswordState(this);
        handler = new PasswordController(state);

        AppInstance.getInstance().getReader().getDocument().addPermissionPolicy(handler);
        AppInstance.getInstance().getReader().getDocEventManager().registerListener(documentListener);
        AppInstance.getInstance().getReader().addLifecycleListener(lifecycleListener = new ModuleLifecycleListener(this));

        // The second constructor argument (0 here, 4 below) is the item id that updateMenu removes
        // from group 1 when it swaps the items.
        encryptItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 0,
                AppResource.getString("rv_doc_encrpty_standard", R.string.rv_doc_encrpty_standard), 0, new EncryptItemClickListener(this));
        removeEncryptItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 4,
                AppResource.getString("menu_more_item_remove_encrytion", R.string.menu_more_item_remove_encrytion), 0, new RemoveEncryptionClickListener(this));

        return true;
    }

    public void updateMenu() {
        MenuGroup menuGroup = AppInstance.getInstance().getReader().getController().getMoreMenu();
        // The protect group is created only once, on the first call that finds it absent.
        if (menuGroup.getGroup(1) == null) {
            menuGroup.addGroup(new MenuMoreGroup(AppInstance.getInstance().getContext(), 1,
                    AppResource.getString("menu_more_group_protect", R.string.menu_more_group_protect)));
        }
        if (AppInstance.getInstance().getReader().getDocViewer().getDoc() != null) {
            int securityType = AppInstance.getInstance().getReader().getDocViewer().getDoc().getSecurityType();
            // Security type 1 offers removing the encryption, all others offer encrypting
            if (securityType == 1) {
                menuGroup.removeItem(1, 0);
                menuGroup.addItem(1, removeEncryptItem);
            } else if (securityType != 268435456) {
                menuGroup.removeItem(1, 4);
                menuGroup.addItem(1, encryptItem);
            } else {
                menuGroup.removeItem(1, 4);
                menuGroup.addItem(1, encryptItem);
            }
            // Both items share one enabled flag, so the hidden item's state matches the shown one.
            if (handler.check()) {
                encryptItem.setItemEnabled(true);
                removeEncryptItem.setItemEnabled(true);
            } else {
                encryptItem.setItemEnabled(false);
                removeEncryptItem.setItemEnabled(false);
            }
        }
        // A disabled page state overrides the check above, and this also applies when no document
        // is open.
        if(!AppInstance.getInstance().getPageState().isEnabled()){
            this.encryptItem.setItemEnabled(false);
            this.removeEncryptItem.setItemEnabled(false);
        }
    }
}
