package com.ralderia.annot.formfiller;

/**
 * On the UI thread, draws the document view again (engine request 14), then lets the engine go on.
 */
class UpdateViewTask implements Runnable {
    final FormFiller owner;

    UpdateViewTask(FormFiller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.document.refresh();
        owner.ready = true;
    }
}
