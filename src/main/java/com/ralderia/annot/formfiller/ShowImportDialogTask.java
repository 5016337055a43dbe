package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * On the UI thread, shows the FDF file picker the engine asked for (request 10); when the picker
 * answers, slot 2 tells whether a file was imported and the engine goes on.
 */
class ShowImportDialogTask implements Runnable, AnnotEventCallback {
    final FormFiller owner;
    final AppParams params;
    final AppParams results;

    ShowImportDialogTask(FormFiller owner, AppParams params, AppParams results) {
        this.owner = owner;
        this.params = params;
        this.results = results;
    }

    @Override
    public void run() {
        owner.ready = false;
        owner.showImportDialog(this);
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        results.setValue(2, success);
        owner.ready = true;
    }
}
