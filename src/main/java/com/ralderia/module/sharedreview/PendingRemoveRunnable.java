/*
 * AnnotRemoveCallback posts this to the renderer's handler to continue the candidate-checking
 * chain. It fetches the candidate at index and passes it, with both lists and the index, to the
 * manager's checkAnnotation.
 */
package com.ralderia.module.sharedreview;

class PendingRemoveRunnable implements Runnable {
    final AnnotRemoveCallback callback;
    final int index;

    PendingRemoveRunnable(AnnotRemoveCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void run() {
        AnnotRecord annotRecord = (AnnotRecord) this.callback.candidates.get(this.index);
        this.callback.manager.checkAnnotation(annotRecord, this.callback.candidates, this.callback.remaining, this.index);
    }
}
