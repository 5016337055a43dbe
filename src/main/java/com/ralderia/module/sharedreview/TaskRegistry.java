/*
 * Single registry of pending tasks; it registers its adapter with ShareReviewModule when the class
 * loads. Each removal recomputes totals per kind and passes them to the callback and then the
 * progress listener.
 */
package com.ralderia.module.sharedreview;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskRegistry {

	private static TaskRegistry me = new TaskRegistry();
	private ShareReviewListener listener = new TaskRegistryAdapter(this);
	private ArrayList<TaskEntry> pendingTasks = new ArrayList<TaskEntry>();
	private ProgressListener progressListener;
	private TaskCallback taskCallback;

	private TaskRegistry() {
		ShareReviewModule.setListener(listener);
	}

	public static TaskRegistry getInstance() {
		return me;
	}

	protected void setListener(ProgressListener l) {
		progressListener = l;
	}

	public void setCallback(TaskCallback cb) {
		taskCallback = cb;
	}

	/**
	 * Drops every entry whose key equals task. Only if both listener and callback are set, the
	 * callback is asked about each remaining kind 1 or 2 entry, which it either removes or counts.
	 * Kind 3 counts are summed without asking, and other kinds are ignored. Example: kind 1 count
	 * 2, a kind 2 count 3 that is removed, and kind 3 count 4 give totals 2, 0, 4.
	 */
	public void removeTask(String task) {
		int total1 = 0, total2 = 0, total3 = 0;

		for (int i = pendingTasks.size() - 1; i >= 0; i--) {
			TaskEntry taskEntry = pendingTasks.get(i);
			if (taskEntry.key.equals(task)) {
				pendingTasks.remove(taskEntry);
			}
		}

		if (progressListener != null && taskCallback != null) {
			for (Iterator<TaskEntry> it = pendingTasks.iterator(); it.hasNext();) {
				TaskEntry taskEntry = it.next();
				if (taskEntry.kind == 1) {
					if (taskCallback.shouldRemove(taskEntry.key)) {
						it.remove();
					} else {
						total1 += taskEntry.count;
					}
				} else if (taskEntry.kind == 2) {
					if (taskCallback.shouldRemove(taskEntry.key)) {
						it.remove();
					} else {
						total2 += taskEntry.count;
					}
				} else if (taskEntry.kind == 3) {
					total3 += taskEntry.count;
				}
			}
			taskCallback.onTotals(total1, total2, total3);
			progressListener.onProgress(total1, total2, total3);
		}

	}
}
