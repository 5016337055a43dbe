/*
 * Contract for a document handler: canHandle claims paths, then the handler creates or opens
 * documents and attaches RecentItem data for them.
 */
package com.ralderia.app.common;

import com.ralderia.app.recent.RecentItem;
import com.ralderia.doc.DocumentDescriptor;

public interface DocumentStore
{
	public boolean canHandle(String path);

	public DocumentDescriptor createDocument(String path, RecentItem item);

	public void openDocument(boolean reflow, String path, RecentItem item, DocumentDescriptor oldDoc);

	void putItem(String path, RecentItem item);
}
