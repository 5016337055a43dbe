package com.ralderia.module.sharedreview;

/**
 * Runs on the renderer's handler thread. index must be within candidates.
 */
class PendingRemoveRunnable implements Runnable {
    final AnnotRemoveCallback callback;
    final int index;

    PendingRemoveRunnable(AnnotRemoveCallback annotRemoveCallback, int i) {
        this.callback = annotRemoveCallback;
        this.index = i;
    }

    @Override
    public void run() {
        AnnotRecord annotRecord = (AnnotRecord) this.callback.candidates.get(this.index);
        this.callback.manager.checkAnnotation(annotRecord, this.callback.candidates, this.callback.remaining, this.index);
    }
}
