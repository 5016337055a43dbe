/*
 * Reacts to button clicks on the file browser dialog. Code 1 only closes it. Codes 32 and 64 are
 * the copy and move buttons that FileBrowserModel enables, and they first save the browsed path
 * into the config and then close.
 */
package com.ralderia.home.browser;

import com.ralderia.view.dialog.DialogCallback;

class DialogActionListener implements DialogCallback
{
    final FileBrowserDialog dialog;

    DialogActionListener(FileBrowserDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public void onButtonClick(long which)
    {
        if (which == 1L)
        {
            dialog.dismiss();
        }
        else if (which == 32L || which == 64L)
        {
            // A null config skips saving the path, but the dialog is still dismissed.
            if (dialog.config != null)
            {
                dialog.config.setCurrentPath(dialog.browserView.getPath());
            }
            dialog.dismiss();
        }
    }
}
