/*
 * Receives a text message about a document; AppEventDispatcher relays it, including the app names
 * passed to recordShareApp.
 */
package com.ralderia.app.event;

import com.ralderia.doc.DocumentDescriptor;

public interface    DocumentMessageListener {
	void onDocumentMessage(DocumentDescriptor doc, String message);

}
