/*
 * A Handler tied to the Looper it is given, which runs a Runnable carried in a message's obj
 * field; TaskExecutor builds one on the main looper.
 */
package com.ralderia.app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadHandler extends Handler {

    final TaskExecutor owner;

    MainThreadHandler(TaskExecutor owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    // Runs the Runnable carried in the message, if any
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Runnable r = (Runnable) msg.obj;
        if (r != null) {
            r.run();
        }
    }
}
