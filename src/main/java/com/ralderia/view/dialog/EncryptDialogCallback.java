package com.ralderia.view.dialog;

/**
 * The user's answer in an EncryptDialogFragment: protect the document (true) or not (false), or
 * cancel.
 */
public interface EncryptDialogCallback {
    void onCancel();

    void onConfirm(boolean encrypt);
}
