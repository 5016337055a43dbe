/*
 * Callback of an export that replaces an existing file: on failure it shows the form filler's
 * export-error string through the app's panel manager, and on success it does nothing.
 */
package com.ralderia.annot.formfiller;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Result of an export over an existing file: a failure is reported as a message.
 */
class EncryptDialogListener implements AnnotEventCallback {
    final FdfOverwriteConfirmListener confirmListener;

    EncryptDialogListener(FdfOverwriteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success) {
            // The context is reached through the chain of listeners this one holds.
            AppInstance.getInstance().getPanelManager().showMessage(confirmListener.exportListener.formFiller.context.getResources().getString(R.string.formfiller_export_error));
        }
    }
}
