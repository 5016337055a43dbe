/*
 * Connects document open and close events from the page view to the bookmark panel. On open with a
 * non-empty file path, it loads that file's bookmarks, binds the list adapter, records the table
 * that rename and delete act on, and syncs the toolbar button, empty view and clear action. On
 * close, it releases the panel's cursor and table.
 */
package com.ralderia.read.bookmark;

import android.view.View;

import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.model.DM_Document;

class BookmarkDocListener implements DocumentEventListener {
	final BookmarkPanel panel;

	BookmarkDocListener(BookmarkPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onDocumentOpened(DM_Document document) {
		String path = document.getDocumentInfo().filePath;
		if (path != null && !path.equals("")) {
			panel.loadDocument(path);
			panel.bindAdapter(panel.listView);
			// Rename and delete write to currentTable, so it must be set before any list row is
			// used.
			panel.currentTable = panel.resolveTableName();
			panel.updateToolbarState();
			if (panel.bookmarkCursor.getCount() > 0) {
				panel.emptyView.setVisibility(View.GONE);
				panel.clearView.setEnabled(true);
			} else {
				panel.emptyView.setVisibility(View.VISIBLE);
				panel.clearView.setEnabled(false);
			}
		} else {
			// Without a file path there is no bookmark table for the file, so adding is turned
			// off.
			panel.bookmarkButton.setEnabled(false);
		}

	}

	@Override
	public void onDocumentClosed(DM_Document document) {
		panel.release();
	}

}
