/*
 * Cancel handler for a paste conflict dialog that only dismisses it. It calls neither
 * showConflictDialog nor doPaste, so a cancel ends the conflict chain without pasting.
 */
package com.ralderia.home.browser;

import android.content.DialogInterface;

class ConflictCancelListener implements DialogInterface.OnCancelListener {
    final PasteHandler owner;
    
    ConflictCancelListener(final PasteHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
