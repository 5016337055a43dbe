package com.ralderia.app.common;

import com.ralderia.app.recent.RecentItem;
import com.ralderia.doc.FileDescriptor2;

public interface DocumentStore
{
	/**
	 * HandlerRegistry picks the first registered store whose canHandle returns true for the path.
	 */
	public boolean canHandle(String path);

	public FileDescriptor2 createDocument(String path, RecentItem item);

	/**
	 * RecentFiles.openItem calls this when a store accepts the path; without one it only saves the
	 * item.
	 */
	public void openDocument(boolean reflow, String path, RecentItem item, FileDescriptor2 oldDoc);

	void putItem(String path, RecentItem item);
}
