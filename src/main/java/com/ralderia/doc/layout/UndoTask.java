/*
 * Deferred undo posted to the viewer; it runs only while the document is open.
 */
package com.ralderia.doc.layout;

class UndoTask implements Runnable {
	final RenderedDocument document;

	UndoTask(RenderedDocument document) {
		this.document = document;
	}

	@Override
	public void run() {
		if (document.isReady()) {
			document.undo();
		}
	}
}
