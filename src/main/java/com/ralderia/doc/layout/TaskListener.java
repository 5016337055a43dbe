/*
 * Receives a task through notifyListener once its result is handled.
 */
package com.ralderia.doc.layout;

public interface TaskListener {
	void onFinished(Task task);
}
