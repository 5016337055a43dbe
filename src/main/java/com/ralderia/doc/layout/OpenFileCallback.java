/*
 * Finishes a close started by DocManager.openFile. It passes the CloseDocumentTask to the
 * document's onDocClosed, then reports to the BackgroundTask whether the task is done, with its
 * result code and flags. Unlike OpenDocCallback, it calls the callback without a null check.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.BackgroundTask;

class OpenFileCallback implements TaskListener {

	final DocManager manager;
	final RenderedDocument session;
	final BackgroundTask callback;

	OpenFileCallback(DocManager dm, RenderedDocument dv, BackgroundTask bt) {
		manager = dm;
		session = dv;
		callback = bt;
	}

	@Override
	public void onFinished(Task task) {
		CloseDocumentTask cloTask = (CloseDocumentTask) task;
		session.onDocClosed(cloTask);
		callback.onResult(cloTask.isDone(), session,
				Integer.valueOf(cloTask.getResultCode()),
				Integer.valueOf(cloTask.getResultFlags()));
	}
}
