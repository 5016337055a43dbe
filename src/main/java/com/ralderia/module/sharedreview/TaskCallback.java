package com.ralderia.module.sharedreview;

/**
 * Reports three totals and decides whether a task id should be dropped.
 */
public interface TaskCallback {
	void onTotals(int a, int b, int c);

	boolean shouldRemove(String taskId);
}
