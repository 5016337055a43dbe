/*
 * Handles the outcome of a flatten event. It first closes the module's progress dialog if that
 * dialog is still showing. On success it clears the document's modified flag and broadcasts a
 * document-saved event; on failure it shows the save-error message.
 */
package com.ralderia.module.flatten;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Result of runFlatten: closes the progress dialog; the flattened file is saved, so the document
 * is no longer modified. A failure shows rv_savedoc_error.
 */
class FlattenResultCallback implements AnnotEventCallback {
    final FLT_Module module;

    FlattenResultCallback(FLT_Module module) {
        this.module = module;
    }

    @Override
    public void onResult(DM_Event e, boolean success, DM_Page currentPage) {
        if (this.module.progressDialog != null && this.module.progressDialog.isShowing()) {
            this.module.progressDialog.dismiss();
            // Setting the field to null means a later result finds no dialog and does not try to
            // dismiss this one again.
            this.module.progressDialog = null;
        }

        if (success) {
            // The modified flag is cleared before the saved event goes out, so listeners see an
            // unmodified document.
            this.module.readModule.getRenderer().getDocument().setModified(false);
            AppInstance.getInstance().getListenerHub().dispatchDocumentSaved(this.module.readModule.getRenderer().getDocument(), 0, 0);
        } else {
            String msg = AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
            AppInstance.getInstance().getPanelManager().showMessage(msg);
        }
    }
}
