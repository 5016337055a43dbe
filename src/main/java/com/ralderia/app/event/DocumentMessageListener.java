package com.ralderia.app.event;

import com.ralderia.doc.FileDescriptor2;

/**
 * Receives the document and message string exactly as dispatched.
 */
public interface    DocumentMessageListener {
	void onDocumentMessage(FileDescriptor2 doc, String message);

}
