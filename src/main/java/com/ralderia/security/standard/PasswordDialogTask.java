/*
 * Shows the state's password dialog. On the first run it creates the dialog with the current
 * dialog theme and a translucent window background, and later runs reuse the same instance.
 */
package com.ralderia.security.standard;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;

class PasswordDialogTask implements Runnable {
    final PasswordState owner;

    PasswordDialogTask(PasswordState state) {
        this.owner = state;
    }

    @Override
    public void run() {
        // Creating the dialog only when it is null keeps repeated runs showing one dialog
        // instance.
        if (owner.passwordDialog == null) {
            owner.passwordDialog = new PasswordDialog(owner.reader.getReader().getMainFrame().getActivity(), ThemeUtil.getDialogThemeId());
            owner.passwordDialog.getWindow().setBackgroundDrawableResource(AppResource.getResId(AppResource.R2.color, "ux_color_translucent", R.color.ux_color_translucent));
        }
        owner.passwordDialog.show();
    }
}
