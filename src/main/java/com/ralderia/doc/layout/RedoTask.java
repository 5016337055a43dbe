package com.ralderia.doc.layout;

/**
 * Posted by RenderedDocument.redo while tasks for the document are queued; runs redo again later.
 */
class RedoTask implements Runnable {
	final RenderedDocument document;

	RedoTask(RenderedDocument document) {
		this.document = document;
	}

	@Override
	public void run() {
		// Skipped if the document is no longer ready when the posted task runs.
		if (document.isReady()) {
			document.redo();
		}
	}
}
