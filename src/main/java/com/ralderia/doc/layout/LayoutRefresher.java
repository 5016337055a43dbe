/*
 * On app close, if a loader exists, resets the viewer's pages, closes the loader state and
 * refreshes the page layout.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.event.AppCloseListener;

class LayoutRefresher implements AppCloseListener {
	final DocViewer view;

	LayoutRefresher(DocViewer view) {
		this.view = view;
	}

	@Override
	public void onClose() {
		if (view.docLoader != null) {
			view.pageLayout.resetPages();
			view.docLoader.getState().close();
			view.pageLayout.refreshView();
		}
	}
}
