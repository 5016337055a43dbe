/*
 * Finishes an open. If the OpenDocumentTask is done, the document takes its load result; otherwise
 * the document is put in state -1. Then, if a BackgroundTask was given, it receives the success
 * flag, the document, and the task's result code and flags.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.BackgroundTask;

class OpenDocCallback implements TaskListener {
	final DocManager manager;
	final RenderedDocument session;
	final BackgroundTask callback;

	OpenDocCallback(DocManager m, RenderedDocument s, BackgroundTask c) {
		manager = m;
		session = s;
		callback = c;
	}

	@Override
	public void onFinished(Task task) {

		OpenDocumentTask odTask = (OpenDocumentTask) task;
		boolean retVal = odTask.isDone();
		if (retVal) {
			session.applyDocLoadResult(odTask);
		} else {
			session.setState(-1);
		}

		if (callback != null) {
			callback.onResult(retVal, session,
					Integer.valueOf(odTask.getResultCode()),
					Integer.valueOf(odTask.getResultFlags()));
		}
	}
}
