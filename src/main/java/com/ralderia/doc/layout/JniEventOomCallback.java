/*
 * Completion listener for an event task: it reports the event, whether the task finished and the
 * task's page to the optional handler, then lets the document unload unreferenced cached pages.
 */
package com.ralderia.doc.layout;

import com.ralderia.doc.model.AnnotEventCallback;

class JniEventOomCallback implements TaskListener {
	final RenderedDocument document;
	final AnnotEventCallback handler;

	JniEventOomCallback(RenderedDocument document, AnnotEventCallback handler) {
		this.document = document;
		this.handler = handler;
	}

	@Override
	public void onFinished(Task task) {
		JniEventTask eventTask = (JniEventTask) task;
		if (handler != null) {
			handler.onEventFinished(eventTask.event, eventTask.isDone(), eventTask.page);
		}
		// Pages are trimmed after the handler (if any) is told.
		document.trimPageInfos();
	}
}
