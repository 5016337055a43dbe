/*
 * Keeps seven FIFO queues indexed by task priority and feeds them to a TaskRunner one task at a
 * time: dispatchNext moves the chosen head into pendingTask and submits it, and TaskResultHandler
 * clears pendingTask on the main looper and dispatches again. Results reach the main looper
 * through two handlers, one for runner results and one for cancelled or synchronous tasks. pause
 * and the runner's mode gate enqueue.
 */
package com.ralderia.doc.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class TaskScheduler {
    private boolean running;
    DocManager session;
    TaskRunner runner;
    Task pendingTask;
    Task runningTask;
    private ArrayList<ArrayList<Task>> queues;
    private ArrayList<Task> removedTasks;
    private Handler asyncHandler;
    private Handler syncHandler;

    protected TaskScheduler(DocManager session) {
        this.session = session;
        runner = new TaskRunner(this.session, this);
        running = true;
        pendingTask = null;
        runningTask = null;
        queues = new ArrayList<ArrayList<Task>>();
        for (int index = 0; index < 7; index++) {
            ArrayList<Task> queue = new ArrayList<Task>(8);
            queues.add(queue);
        }
        removedTasks = new ArrayList<Task>(8);
        asyncHandler = new TaskResultHandler(this, Looper.getMainLooper());
        syncHandler = new SyncTaskResultHandler(this, Looper.getMainLooper());
    }

    /**
     * With Colors.MEMORY_FRIENDLY set and a supported session, only queue 4 is served and its head
     * gets a background thread priority; otherwise the highest non-empty queue wins, oldest task
     * first. The task is returned still queued.
     */
    private Task pollNextTask() {
        if (Colors.MEMORY_FRIENDLY && session.isSupported()) {
            ArrayList<Task> queue = queues.get(4);
            if (queue.size() > 0) {
                Task task = queue.get(0);
                task.setCustomPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return task;
            }
        } else {
            for (int index = 7 - 1; index >= 0; index--) {
                ArrayList<Task> queue = queues.get(index);
                if (queue.size() > 0) {
                    return queue.get(0);
                }
            }
        }
        return null;
    }

    private boolean removeFromQueue(Task task) {
        ArrayList<Task> queue = queues.get(task.getPriority());
        return queue.remove(task);
    }

    /**
     * The task goes ahead of its queue's other tasks, though dispatchNext does nothing while
     * another task fills the slot.
     */
    protected Task addToFront(Task task) {
        ArrayList<Task> queue = queues.get(task.getPriority());
        queue.add(0, task);
        dispatchNext();
        return task;
    }

    protected void resume() {
        running = true;
    }

    /**
     * Urgent tasks post what 3 and others what 1; hasPendingTask looks for waiting what-3
     * messages.
     */
    protected void postResult(Task task, boolean isSync) {
        Message message = new Message();
        if (task.isUrgent())
            message.what = 3;
        else
            message.what = 1;
        message.obj = task;
        if (isSync)
            syncHandler.sendMessage(message);
        else
            asyncHandler.sendMessage(message);
    }

    protected void cancelTasks(boolean forceStop) {
        // Cancelled tasks are removed after each queue's loop, since removing inside the for-each
        // would throw ConcurrentModificationException; the dispatched task is in no queue and is
        // left alone.
        for (ArrayList<Task> queue : queues) {
            for (Task task : queue) {
                if (task.canCancel()) {
                    task.cancel();
                    postResult(task, true);
                    removedTasks.add(task);
                }
            }
            queue.removeAll(removedTasks);
            removedTasks.clear();
        }
    }

    /**
     * Checks queue 6 and the dispatched task for an urgent task of this document, then any urgent
     * result still waiting on the async handler, whatever its document.
     */
    protected boolean hasPendingTask(DM_Document document) {
        for (Task task : queues.get(6)) {
            if (task.isUrgent() && task.document == document) {
                return true;
            }
        }
        if (pendingTask != null && pendingTask.isUrgent()
                && pendingTask.document == document)
            return true;
        return asyncHandler.hasMessages(3);
    }

    /**
     * Returns null and queues nothing while paused or while the runner's mode is 3 or 4.
     */
    protected Task enqueue(Task task) {
        if (!running || runner.getThreadPriority() == 3 || runner.getThreadPriority() == 4)
            return null;
        ArrayList<Task> queue = queues.get(task.getPriority());
        queue.add(task);
        dispatchNext();
        return task;
    }

    protected void pause() {
        running = false;
    }

    /**
     * Only queue 6 is searched; tasks of the document in lower queues are not counted.
     */
    protected boolean hasQueuedTask(DM_Document document) {
        for (Task task : queues.get(6)) {
            if (task.document == document) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bypasses the queues and the dispatch slot, running the task on the calling thread.
     */
    protected Task executeNow(Task task) {
        runner.runSync(task);
        return task;
    }

    protected void dispatchNext() {
        if (pendingTask != null)
            return;
        pendingTask = pollNextTask();
        if (pendingTask != null) {
            removeFromQueue(pendingTask);
            runner.submit(pendingTask);
        }
    }

    /**
     * Always returns true; a task that refuses cancellation or is no longer queued gets no result
     * posted here.
     */
    protected boolean cancel(Task task) {
        if (!task.canCancel())
            return true;
        if (!removeFromQueue(task))
            return true;
        task.cancel();
        postResult(task, true);
        return true;
    }
}
