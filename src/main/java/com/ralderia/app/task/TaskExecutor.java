/*
 * Offers several ways to run work. executeTask hands an AsyncJob to AsyncTask.execute. post queues
 * a Runnable on a main-looper handler that is built on first use. runInBackground, and the five
 * methods that delegate to it, start a new Thread for each call.
 */
package com.ralderia.app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class TaskExecutor {

    ArrayList<Thread> threads = new ArrayList<Thread>();
    ArrayList<Runnable> runnables = new ArrayList<Runnable>();

    private Handler handler;

    public Handler getHandler() {
        if (handler == null) {
            handler = new MainThreadHandler(this, Looper.getMainLooper());
        }

        return handler;
    }

    public void executeTask(AsyncJob task, boolean async, Object... args) {
        // AsyncTask allows execute only once per instance and expects it to be called on the main
        // thread.
        task.execute(args);
    }

    public void runInBackground(Runnable runnable, boolean async) {
        Thread t = new Thread(runnable);
        t.start();
    }

    /**
     * Runs the runnable on the UI thread, through the main-looper handler.
     */
    public void post(Runnable runnable, boolean async) {
        getHandler().post(runnable);
    }

    public void schedule(Runnable runnable, boolean async) { runInBackground(runnable, async); }

    public void runTask(Runnable runnable, boolean async) { runInBackground(runnable, async); }

    public void enqueue(Runnable runnable, boolean async) { runInBackground(runnable, async); }

    public void execute(Runnable runnable, boolean async) { runInBackground(runnable, async); }

    public void addListener(Runnable runnable, boolean async) { runInBackground(runnable, async); }
}
