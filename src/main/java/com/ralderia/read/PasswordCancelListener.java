/*
 * Handles cancellation of the password prompt. It marks the prompt as cancelled through its
 * message-view tag, reopens the document at the stored page and position, and clears the
 * NeedImportFDF flag under EmailReview in the cache store.
 */
package com.ralderia.read;

import android.content.DialogInterface;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocumentDescriptor;

class PasswordCancelListener implements DialogInterface.OnCancelListener {
    final DocumentController controller;
    final DocumentDescriptor doc;
    final int pageIndex;
    final int pageMode;

    PasswordCancelListener(final DocumentController documentController, final DocumentDescriptor descriptor, final int page, final int mode) {
        controller = documentController;
        doc = descriptor;
        pageIndex = page;
        pageMode = mode;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Setting the tag first makes PasswordDismissListener skip its own reopen when the dismiss
        // follows the cancel.
        controller.passwordDialog.getMessageView().setTag(Boolean.valueOf(true));
        controller.reopenDocument(doc, pageIndex, pageMode);
        AppInstance.getInstance().getCacheStore().putBoolean("EmailReview", "NeedImportFDF", false);
    }
}
