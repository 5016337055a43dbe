/*
 * Bookmark panel tab. Activating it syncs the add button, the empty view, the clear action and the
 * list with the open document and its file path.
 */
package com.ralderia.read.bookmark;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.view.panel.BasePanelTab;

class BookmarkTab extends BasePanelTab {
	final BookmarkPanel panel;

	BookmarkTab(BookmarkPanel panel, int tabIcon, View topView, View contentView, int iconId) {
		super(tabIcon, topView, contentView, iconId);
		this.panel = panel;
	}

	@Override
	public void onActivated() {
		// With no document, the base activation is skipped as well.
		if (panel.pageView.getDocument() == null) {
			panel.bookmarkButton.setEnabled(false);
		} else {
			if (panel.filePath != null && !panel.filePath.equals("")) {
				panel.bookmarkButton.setEnabled(true);
				// Even with a file, the button stays disabled while the page state is not
				// editable.
				if (!AppInstance.getInstance().getPageState().isEditable()) {
					panel.bookmarkButton.setEnabled(false);
				}
			} else {
				panel.bookmarkButton.setEnabled(false);
			}

			panel.contentRoot.setVisibility(View.VISIBLE);
			if (panel.filePath != null && !panel.filePath.equals("")) {
				// A set file path means loadDocument has run, so the adapter and its cursor exist.
				if (panel.getCursor().getCount() != 0) {
					panel.emptyView.setVisibility(View.GONE);
					panel.clearView.setEnabled(true);
				} else {
					panel.emptyView.setVisibility(View.VISIBLE);
					panel.clearView.setEnabled(false);
				}
			} else {
				panel.emptyView.setVisibility(View.VISIBLE);
				panel.clearView.setEnabled(false);
			}

			panel.updateToolbarState();
			panel.refreshList();
			super.onActivated();
		}

	}

	@Override
	public void onDeactivated() {
		super.onDeactivated();
	}
}
