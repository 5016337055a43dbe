/*
 * Receives the result of the save-to-path event sent by FlattenSaveListener. It dismisses the
 * module's shared progress dialog if shown and clears the field. On success it clears the
 * document's modified flag, and on failure it shows the save-error message; unlike the in-place
 * save callback, it dispatches no document-saved notice.
 */
package com.ralderia.module.flatten;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FlattenSaveDoneCallback implements AnnotEventCallback {
    final FlattenSaveListener saveListener;

    FlattenSaveDoneCallback(final FlattenSaveListener listener) {
        this.saveListener = listener;
    }

    @Override
    public void onResult(DM_Event e, boolean success, DM_Page currentPage) {
        if(this.saveListener.module.progressDialog.isShowing()) {
            this.saveListener.module.progressDialog.dismiss();
            this.saveListener.module.progressDialog = null;
        }

        if(success) {
            this.saveListener.module.readModule.getRenderer().getDocument().setModified(false);
        } else {
            String msg = AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
            AppInstance.getInstance().getPanelManager().showMessage(msg);
        }

    }
}
