/*
 * Handles, on the main looper, each result TaskRunner posts from its worker thread: it notifies
 * the listener, frees the scheduler's single dispatch slot and starts the next task.
 */
package com.ralderia.doc.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralderia.app.AppInstance;

class TaskResultHandler extends Handler {
    final TaskScheduler manager;

    TaskResultHandler(TaskScheduler manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
        case 3:
            Task task = (Task) msg.obj;
            // runningTask holds a task already being retried, so any 0x10000 result while it is
            // set goes to the error handler.
            if (task.getResultFlags() == 65536) {
                // Out of memory: retry the task once, otherwise give up and report it
                if (manager.runningTask == null) {
                    manager.runningTask = task;
                    task.reset();
                    // OomTestTask instances are reset and recorded but not put back in a queue.
                    if(!(task instanceof OomTestTask))
                    	manager.addToFront(task);
                    task.session.onDestroy();
                } else { 
                    task.notifyListener();
                    AppInstance.getInstance().getErrorHandler().onError(0);
                }
                // Returns the runner's mode from 2, set by TaskRunner on this result, to its
                // initial 1.
                manager.runner.setThreadPriority(1);
            } else {
                if (task == manager.runningTask)
                    manager.runningTask = null;
                task.notifyListener();
            }
            // The slot must be cleared before dispatchNext: addToFront above already called it,
            // but it returned at once while this task still filled the slot.
            manager.pendingTask = null;
            manager.dispatchNext();
            RenderedDocument document = (RenderedDocument) manager.session
                    .getViewer().getDocument();
            // Only when nothing was dispatched; skipping RemoveNotNeededCachesTask stops a
            // finished trim from queueing another trim without end.
            if (manager.pendingTask == null && document != null && document.isReady() && 
            		!manager.session.isSupported()
            		&& !(task instanceof RemoveNotNeededCachesTask)) {
                task = new RemoveNotNeededCachesTask(manager.session, document,
                        manager.session.getViewer().getViewState().currentPage, null);
                manager.enqueue(task);
            }
            break;
        }
    }
}
