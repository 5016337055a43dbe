/*
 * Ordered registry of DocumentStore handlers: findHandler returns the first one, in registration
 * order, whose canHandle accepts the name, or null if none does. Null and already-registered
 * handlers are ignored, and register is an alias.
 */
package com.ralderia.app.recent;

import com.ralderia.app.common.DocumentStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandlerRegistry
{
    private final List<DocumentStore> handlers = new ArrayList<DocumentStore>();
	public DocumentStore findHandler(String filename) {
		for (Iterator<DocumentStore> i = handlers.iterator(); i.hasNext();) {
			DocumentStore handler = i.next();
			if (handler.canHandle(filename)) {
				return handler;
			}
		}
		return null;
	}
	public void registerHandler(DocumentStore doc) {
		if (doc == null || handlers.contains(doc))
			return;
		handlers.add(doc);
	}

	public void register(DocumentStore doc) { registerHandler(doc); }
}
