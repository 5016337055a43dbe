/*
 * Sets the shared static FileDialogs.dialogShowing flag back to false whenever the file browser
 * dialog is dismissed.
 */
package com.ralderia.home.browser;

import com.ralderia.view.dialog.listener.DialogCloseCallback;

class DialogCloseListener implements DialogCloseCallback
{
    final FileBrowserDialog dialog;

    DialogCloseListener(FileBrowserDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss()
    {
        FileDialogs.dialogShowing = false;
    }
}
