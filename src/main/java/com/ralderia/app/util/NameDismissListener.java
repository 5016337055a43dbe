package com.ralderia.app.util;

import android.content.DialogInterface;

/**
 * Dismiss listener of the author name prompt. The prompt's OK and Cancel buttons already report
 * the name and then dismiss the dialog, so dismissing reports nothing more: a second report
 * would make callers act twice.
 */
class NameDismissListener implements DialogInterface.OnDismissListener {
    NameDismissListener(NameCallback callback) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
