/*
 * Builds a themed PasswordDialog on the activity attached to the reader's main frame and shows it.
 * The dialog is stored in the handler reached through the listener host, so other code can reach
 * the same dialog.
 */
package com.ralderia.security.pubkey;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;
import com.ralderia.security.standard.PasswordDialog;

class PubkeyDialogRunnable implements Runnable
{
    final RemoveConfirmListener host;

    PubkeyDialogRunnable(RemoveConfirmListener host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        host.handler.dialog = new PasswordDialog(host.handler.reader.getMainFrame().getAttachedActivity(), ThemeUtil.getDialogThemeId());
        // The window backdrop is given the translucent color, looked up by name with
        // R.color.ux_color_translucent passed alongside.
        host.handler.dialog.getWindow().setBackgroundDrawableResource(AppResource.getId(AppResource.R2.color, "ux_color_translucent", R.color.ux_color_translucent));
        host.handler.dialog.show();
    }
}
