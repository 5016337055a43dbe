/*
 * Executes tasks one at a time on a single-thread executor, or on the caller's thread through
 * runSync, and posts each one back to the scheduler. It also keeps a mode value, not an Android
 * priority, that starts at 1 and becomes 2 when a task's result flags equal 0x10000.
 */
package com.ralderia.doc.layout;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskRunner implements Runnable {
    private TaskScheduler scheduler;
    private int threadPriority;
    private ExecutorService executor;
    private Task currentTask;

    protected TaskRunner(DocManager session, TaskScheduler scheduler) {
        this.scheduler = scheduler;
        threadPriority = 1;
        executor = Executors.newSingleThreadExecutor();
    }

    protected int getThreadPriority() {
        return threadPriority;
    }

    protected void setThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    /**
     * run reads currentTask later on the executor thread, so only one submission may be
     * outstanding; the scheduler's pendingTask slot keeps it that way.
     */
    protected void submit(Task task) {
        currentTask = task;
        currentTask.prepare();
        executor.execute(this);
    }

    /**
     * Results of synchronous runs go through the scheduler's sync handler, not the main result
     * handler.
     */
    protected void runSync(Task task) {
        if (task == null)
            return;
        if (!task.isCancelled() && task.getState() == 1) {
            task.execute();
            if (task.getResultFlags() == 65536) {
                setThreadPriority(2);
            }
        }
        scheduler.postResult(task, true);
    }

    public void run() {
        Task task = currentTask;
        android.os.Process.setThreadPriority(task != null ? task
                .getThreadPriority() : Process.THREAD_PRIORITY_BACKGROUND);
        if (task == null)
            return;
        // Cancelled tasks and tasks not in state 1 skip execute but are still posted, so their
        // listeners still hear of them.
        if (!task.isCancelled() && task.getState() == 1) {
            task.execute();
            if (task.getResultFlags() == 65536) {
                setThreadPriority(2);
            }
        }
        scheduler.postResult(task, false);
    }
}
