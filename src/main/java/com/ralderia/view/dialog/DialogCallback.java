package com.ralderia.view.dialog;

/**
 * Told when a ContentDialog button is pressed (the button's flag) and when the dialog goes away.
 */
public interface DialogCallback {
    void onDismiss();

    void onButtonClick(long button);
}
