/*
 * Wires the RMS feature into the reader. loadModule refreshes the shared MicrosoftRmsPlugin
 * session and registers it with the stats manager, the document permission policies and the
 * activity listeners. It then subscribes the document listener and adds the menu item. The
 * listeners created here hold a reference back to this module and read its session, menuItem and
 * switchView fields. menuItem is enabled or disabled later by the document and page listeners.
 * switchView is rebuilt by initSwitchView whenever a security type needs the confirmation dialog.
 */
package com.ralderia.security.rms;

import android.view.View;
import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.AppResource;
import com.ralderia.crypto.CryptoContext;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.SaveListener;
import com.ralderia.read.PageChangeListener;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.menu.MenuMoreGroup;
import com.ralderia.view.menu.MenuMoreItem;

public class RmsModule implements HomeTab
{
    /**
     * Registered in loadModule; this listener in turn adds and removes securityListener and
     * readListener.
     */
    private DocLoader docListener = new DocumentListener(this);

    SaveListener securityListener = new DocumentSecurityListener(this);

    PageChangeListener readListener = new ReadListener(this);

    MenuMoreItem menuItem;

    AnnotInputDialog switchView;

    /**
     * One session per module, shared by every listener through its host reference.
     */
    final MicrosoftRmsPlugin session = new MicrosoftRmsPlugin();

    public RmsModule() {}

    private void addMenuItem() {
        // The item is built before the group checks, so menuItem is non-null even when it is never
        // added to a group.
        this.menuItem = new MenuMoreItem(AppInstance.getInstance()
                .getContext(), 2, AppResource.getString("menu_more_item_rms", R.string.menu_more_item_rms), 0, new RmsMenuItemListener(
                this));
        MenuMoreGroup group = AppInstance.getInstance()
                .getReader()
                .getController()
                .getMenuManager()
                .getGroup(1);
        // Group 1 is created with the protect title and registered only when the menu manager has
        // no such group yet.
        if (group == null) {
            group = new MenuMoreGroup(AppInstance.getInstance()
                    .getContext(), 1, AppResource.getString(AppInstance.getInstance()
                    .getContext(), "menu_more_group_protect", R.string.menu_more_group_protect));
            AppInstance.getInstance()
                    .getReader()
                    .getController()
                    .getMenuManager()
                    .addGroup(group);
        }

        // When CryptoContext reports the activity as unsupported, the item is never added,
        // although group 1 may already have been created.
        if (!CryptoContext.isSupported(AppInstance.getInstance()
                .getReader()
                .getMainFrame()
                .getActivity()))
            return;
        group.addItem(this.menuItem);
    }

    /**
     * Each call builds a new dialog, hides its text input and sets the switch title and prompt.
     * Only the cancel button is wired here; callers attach the OK listener.
     */
    final void initSwitchView() {
        this.switchView = new AnnotInputDialog(AppInstance.getInstance()
                .getReader()
                .getMainFrame()
                .getActivity());
        this.switchView.getEditView()
                .setVisibility(View.GONE);
        this.switchView.setTitle(AppInstance.getInstance()
                .getReader()
                .getMainFrame()
                .getActivity()
                .getString(R.string.rv_doc_encrypt_standard_switch_title));
        this.switchView.getPromptView()
                .setText(AppInstance.getInstance()
                        .getReader()
                        .getMainFrame()
                        .getActivity()
                        .getString(R.string.rv_doc_encrypt_standard_switch_content));
        this.switchView.getCancelButton()
                .setOnClickListener(new SwitchClickListener(this));
    }

    @Override
    public String getName() {
        return "RmsModule";
    }

    @Override
    public boolean loadModule() {
        // The session is refreshed before it is registered anywhere, and the menu item is added
        // last.
        this.session.refresh();
        AppInstance.getInstance()
                .getStatsManager()
                .register(this.session);

        AppInstance.getInstance()
                .getReader()
                .getDocument()
                .addPermissionPolicy(this.session);

        AppInstance.getInstance()
                .getReader()
                .registerActivityListener(this.session.getRms()
                        .getProgressCallback());

        AppInstance.getInstance()
                .getReader()
                .getDocEventManager()
                .registerListener(this.docListener);

        addMenuItem();

        return true;
    }
}
