package com.ralderia.view.dialog.listener;

/**
 * Told when a ContentDialog has been dismissed.
 */
public interface DialogCloseCallback {
    void onDismiss();
}
