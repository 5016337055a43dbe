package com.ralderia.view.dialog;

import android.content.DialogInterface;

/**
 * Told when a ProgressDialogFragment closes.
 */
public interface ProgressDialogListener {
    void onDismiss(DialogInterface dialog);
}
