package com.ralderia.app.event;

/**
 * Posted by AppEventDispatcher when it is created: records that moment as the last user
 * activity.
 */
class MarkActivityTask implements Runnable {
    final AppEventDispatcher dispatcher;

    MarkActivityTask(AppEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.markActivity();
    }
}
