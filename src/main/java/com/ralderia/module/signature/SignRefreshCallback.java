package com.ralderia.module.signature;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * The stamped page has been redrawn: the document is marked modified (the stamp is page content
 * to save), signing is over and the signature tool is left.
 */
class SignRefreshCallback implements AnnotEventCallback {
    final SignProcessCallback parent;

    SignRefreshCallback(SignProcessCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
        parent.parent.owner.isBusy = false;
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(null);
    }
}
