/*
 * Sends the prepared removal event to the engine once the user confirms, and handles the engine's
 * answer. The dialog closes first. The event then goes to the current document with request code 3
 * under the certificate handler's name. The result callback clears local state on success and
 * notifies the reopen callback whatever the outcome.
 */
package com.ralderia.security.pubkey;

import android.view.View;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * OK of the remove-certificate-security confirmation: the engine takes the security off and
 * rewrites the file; then the certificate state is forgotten and the menu follows.
 */
class RemoveEncryptConfirmListener implements View.OnClickListener {
    final PubkeyCryptoManager manager;
    final AnnotInputDialog dialog;
    final DM_Event event;

    RemoveEncryptConfirmListener(PubkeyCryptoManager manager, AnnotInputDialog dialog, DM_Event event) {
        this.manager = manager;
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        manager.reader.getRenderer().getCurrentDocument().handleJniEvent(3, PubkeyPermissionHandler.NAME, event,
                new AnnotEventCallback() {
                    @Override
                    public void onResult(DM_Event e, boolean success, DM_Page page) {
                        // Only a successful removal clears the document's modified flag and resets
                        // the manager's certificate state; a failure leaves both as they were.
                        if (success) {
                            manager.reader.getRenderer().getCurrentDocument().setModified(false);
                            manager.reset();
                        }
                        // This runs after a failed attempt too, so whoever follows reopens, such
                        // as the menu refresh, hears of every outcome.
                        if (manager.callback != null) {
                            manager.callback.onReopened();
                        }
                    }
                });
    }
}
