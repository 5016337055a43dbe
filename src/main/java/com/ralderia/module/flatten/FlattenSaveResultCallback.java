/*
 * Handles the result of the in-place save event from FLT_Module.runSave. The shared progress
 * dialog is dismissed and its field cleared, so the next action creates a new one. On success the
 * modified flag is cleared and a document-saved event is dispatched to listeners, and on failure
 * the save-error message is shown.
 */
package com.ralderia.module.flatten;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FlattenSaveResultCallback implements AnnotEventCallback {
    final FLT_Module module;

    FlattenSaveResultCallback(final FLT_Module fltModule) {
        this.module = fltModule;
    }

    @Override
    public void onResult(DM_Event e, boolean success, DM_Page currentPage) {
        if(this.module.progressDialog.isShowing()) {
            this.module.progressDialog.dismiss();
            this.module.progressDialog = null;
        }

        if(success) {
            this.module.readModule.getRenderer().getDocument().setModified(false);
            AppInstance.getInstance().getListenerHub().dispatchDocumentSaved(this.module.readModule.getRenderer().getDocument(), 0, 0);
        } else {
            String msg = AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
            AppInstance.getInstance().getPanelManager().showMessage(msg);
        }

    }
}
