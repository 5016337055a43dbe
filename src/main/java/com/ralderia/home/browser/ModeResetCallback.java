/*
 * Returns the tab to the state it held before the current one when the header's back control is
 * clicked.
 */
package com.ralderia.home.browser;

import com.ralderia.home.view.OnBackClickListener;

class ModeResetCallback implements OnBackClickListener {

	final LocalFilesTab browser;

	ModeResetCallback(LocalFilesTab tab) {
		this.browser = tab;
	}

	@Override
	public void onBackClick() {
		browser.setState(browser.previousState);
	}
}
