package com.ralderia.view.dialog.base;

/**
 * Told when a dialog closes without its action (the cloud upload picker's cancel).
 */
public interface DialogDismissListener {
    void onDismiss();
}
