package com.ralderia.annot.formfiller;

import com.ralderia.app.common.AppParams;

/**
 * On the UI thread, shows the FDF export dialog the engine asked for (request 3).
 */
class ShowExportDialogTask implements Runnable {
    final FormFiller owner;
    final AppParams params;
    final AppParams results;

    ShowExportDialogTask(FormFiller owner, AppParams params, AppParams results) {
        this.owner = owner;
        this.params = params;
        this.results = results;
    }

    @Override
    public void run() {
        owner.ready = false;
        owner.showExportDialog(params, results);
    }
}
