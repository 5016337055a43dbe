/*
 * Base for work units that TaskScheduler queues by priority and TaskRunner executes off the main
 * thread. Subclasses implement execute, moving state from 1 to 2 while working and to 3 on
 * success, which isDone checks. The result int packs a code in its low 16 bits and flags above
 * them; the runner and result handler test the flags to decide on a retry.
 */
package com.ralderia.doc.layout;

import android.os.Process;

import com.ralderia.doc.nativ.DN_Core;

import java.util.ArrayList;

abstract class Task {
    protected DocManager session = null;
    protected DN_Core core = null;
    protected RenderedDocument document = null;
    protected int state = 1;
    /**
     * Index of the scheduler queue, 0 to 6, with higher indexes polled first; it must not change
     * while the task is queued, because removal looks only in the queue for the current priority.
     */
    protected int priority = 2;
    /**
     * When zero or above, it is used as the Android thread priority directly and overrides the
     * mapping from priority; -1 means unset.
     */
    protected int customPriority = -1;
    protected boolean cancelled = false;
    protected int result = 0;
    protected TaskListener listener = null;
    /**
     * Filled by addListener and handed on by moveListenersTo; notifyListener calls only the single
     * listener field.
     */
    protected ArrayList<TaskListener> listeners;

    protected Task(DocManager session, RenderedDocument doc,
            TaskListener listener) {
        this.session = session;
        this.core = session.getCore();
        this.document = doc;
        this.listener = listener;
    }

    protected void setPriority(int priority) {
        this.priority = priority;
    }

    protected void moveListenersTo(Task task) {
        if (listeners != null) {
            for (TaskListener listener : listeners) {
                task.addListener(listener);
            }
            listeners.clear();
        }
    }

    protected void addListener(TaskListener listener) {
        if (listeners == null)
            listeners = new ArrayList<TaskListener>();
        listeners.add(listener);
    }

    protected void setCustomPriority(int priority) {
        customPriority = priority;
    }

    protected boolean canCancel() {
        return true;
    }

    protected void prepare() {
    }

    protected abstract void execute();

    protected void notifyListener() {
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    /**
     * Returns the task to state 1 with a zero result so the runner will execute it again.
     */
    protected void reset() {
        state = 1;
        result = 0;
    }

    protected int getPriority() {
        return this.priority;
    }

    /**
     * Example: priority 0 gives THREAD_PRIORITY_LOWEST, 1 gives THREAD_PRIORITY_BACKGROUND, and 2
     * to 6 give THREAD_PRIORITY_DEFAULT.
     */
    protected int getThreadPriority() {
        int priority;
        if (this.customPriority >= 0) {
            priority = this.customPriority;
        } else {
            switch (this.priority) {
            case 0:
                priority = Process.THREAD_PRIORITY_LOWEST;
                break;
            case 1:
                priority = Process.THREAD_PRIORITY_BACKGROUND;
                break;
            default:
                priority = Process.THREAD_PRIORITY_DEFAULT;
            }
        }
        return priority;
    }

    protected void cancel() {
        cancelled = true;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    protected boolean isUrgent() {
        return false;
    }

    protected int getState() {
        return this.state;
    }

    /**
     * Example: result 0x10003 gives code 3 here and flags 0x10000 from getResultFlags.
     */
    protected int getResultCode() {
        return this.result & 0xFFFF;
    }

    protected int getResultFlags() {
        return this.result & (~0xFFFF);
    }

    protected boolean isDone() {
        return this.state == 3;
    }

    public String toString() {
        return "DV_Task";
    }
}
