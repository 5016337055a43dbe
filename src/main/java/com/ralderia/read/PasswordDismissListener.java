/*
 * Reopens the document at the stored page and position when the password prompt is dismissed,
 * unless the prompt's tag shows it was cancelled; in that case PasswordCancelListener has already
 * reopened it.
 */
package com.ralderia.read;

import android.content.DialogInterface;

import com.ralderia.doc.DocumentDescriptor;

class PasswordDismissListener implements DialogInterface.OnDismissListener {
    final DocumentController controller;
    final DocumentDescriptor doc;
    final int pageIndex;
    final int pageMode;

    PasswordDismissListener(final DocumentController documentController, final DocumentDescriptor descriptor, final int page, final int mode) {
        controller = documentController;
        doc = descriptor;
        pageIndex = page;
        pageMode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // reopen only when the dialog was not cancelled
        if (!((Boolean) controller.passwordDialog.getMessageView().getTag()).booleanValue()) {
            controller.reopenDocument(doc, pageIndex, pageMode);
        }
    }
}
