/*
 * Plugs certificate encryption into the reader as a home-tab module. loadModule creates the
 * permission handler and registers it as a permission policy, with its document loader on the page
 * view. It then stores the reader and builds the menu entries. refreshMenuItems keeps the
 * remove-encryption entry and the enabled state of both entries in step with the current document.
 * The handler, reader and menu items it uses are set only by loadModule, so that must run first.
 */
package com.ralderia.security.pubkey;

import android.os.Build;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.menu.MenuMoreGroup;
import com.ralderia.view.menu.MenuMoreItem;

public class PubkeyModule
  implements HomeTab
{
  PubkeyPermissionHandler permissionHandler;
  ReadController reader;
  AnnotInputDialog switchDialog;
  MenuMoreItem certMenuItem;
  private MenuMoreItem removeEncryptionMenuItem;
  /**
   * Field initialisers hand this module to the callback and listeners before loadModule runs.
   */
  private PubkeyCallback callback = new PubkeyCallbackImpl(this);

  PageChangeListener pageChangeListener = new ReadListener(this);
  private DocLoader docLoader = new PubkeyDocListener(this);

  private void addMenuItems() {
    Logger.debug("pkdebug", "setMenuItem!!");
    this.certMenuItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 1, AppResource.getString(AppInstance.getInstance().getContext(), "menu_more_item_cert", R.string.menu_more_item_cert), 0, new CertMenuListener(this));

    // The remove entry is created here but added to the group only by refreshMenuItems.
    this.removeEncryptionMenuItem = new MenuMoreItem(AppInstance.getInstance().getContext(), 5, AppResource.getString(AppInstance.getInstance().getContext(), "", R.string.menu_more_item_remove_encrytion), 0, new RemoveEncryptionListener(this));

    // Group 1 is created and registered only when the menu manager has none yet.
    MenuMoreGroup group = this.reader.getController().getMenuManager().getGroup(1);
    if (group == null) {
      group = new MenuMoreGroup(AppInstance.getInstance().getContext(), 1, AppResource.getString(AppInstance.getInstance().getContext(), "menu_more_group_protect", R.string.menu_more_group_protect));

      this.reader.getController().getMenuManager().addGroup(group);
    }
    group.addItem(this.certMenuItem);
  }

  /**
   * Does nothing without a current document or on SDK 8 and below.
   */
  final void refreshMenuItems()
  {
    if (this.reader.getRenderer().getCurrentDocument() == null) {
      return;
    }
    if (Build.VERSION.SDK_INT <= 8) {
      return;
    }
    MenuMoreGroup group = this.reader.getController().getMenuManager().getGroup(1);
    ReadController rc = AppInstance.getInstance().getReader();
    // The remove entry is shown only for security type 2 while the handler reports the certificate
    // as ready; every other case removes it.
    if (rc.getRenderer().getCurrentDocument().getSecurityType() == 2) {
      if (this.permissionHandler.isCertReady())
        group.addItem(this.removeEncryptionMenuItem);
      else
        group.removeItem(this.removeEncryptionMenuItem);
    }
    else group.removeItem(this.removeEncryptionMenuItem);
    // Both entries are enabled or disabled together, using the same check.
    if (this.permissionHandler.canManageEncryption()) {
      this.certMenuItem.setItemEnabled(true);
      this.removeEncryptionMenuItem.setItemEnabled(true);
    } else {
      this.certMenuItem.setItemEnabled(false);
      this.removeEncryptionMenuItem.setItemEnabled(false);
    }
  }

  @Override
  public boolean loadModule()
  {
    this.permissionHandler = new PubkeyPermissionHandler();
    this.permissionHandler.setCallback(this.callback);

    AppInstance.getInstance().getReader().getDocument().addPermissionPolicy(this.permissionHandler);
    AppInstance.getInstance().getReader().getPageView().addDocLoader(this.docLoader);
    // The reader must be set before addMenuItems, which reads its menu manager.
    this.reader = AppInstance.getInstance().getReader();
    addMenuItems();
    return true;
  }

  @Override
  public String getName()
  {
    return "PubkeyModule";
  }
}
