/*
 * On any setting change, resets the reader's page mode from its page count and ignores target and
 * args.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.recent.SettingsChangeListener;

class ViewStateListener implements SettingsChangeListener {
	final DocViewer view;

	ViewStateListener(DocViewer view) {
		this.view = view;
	}

	@Override
	public void onSettingChanged(Object target, Object args) {
		view.app.getReader().setPageMode(view.app.getReader().getPageCount());
	}
}
