package com.ralderia.security.standard;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the engine added or removed the password: the engine wrote the file, so the document
 * counts as saved, and the more menu swaps to the item that fits the new security.
 */
class SecurityChangedCallback implements AnnotEventCallback {
    final PasswordState owner;

    SecurityChangedCallback(PasswordState state) {
        this.owner = state;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        DM_Document doc = AppInstance.getInstance().getReader().getDocViewer().getDoc();
        if (success && doc != null) {
            doc.setModified(false);
        }
        owner.ownerPasswordValid = false;
        owner.module.updateMenu();
    }
}
