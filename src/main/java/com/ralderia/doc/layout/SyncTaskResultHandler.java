package com.ralderia.doc.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles, on the main looper, the results of tasks that were cancelled in their queue or run on
 * the caller's thread. Such tasks never were the scheduler's pending task, so only their
 * listeners are told.
 */
class SyncTaskResultHandler extends Handler {
    final TaskScheduler manager;

    SyncTaskResultHandler(TaskScheduler manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
        case 3:
            Task task = (Task) msg.obj;
            task.notifyListener();
            // A synchronous run that ran out of memory left the runner flagged; it is cleared here.
            if (task.getResultFlags() == 65536) {
                manager.runner.setThreadPriority(1);
            }
            break;
        }
    }
}
