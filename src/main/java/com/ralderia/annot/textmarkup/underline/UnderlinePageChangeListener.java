/*
 * Forwards each page mode change to module.view's onPageChanged; the page index and count
 * arguments are ignored.
 */
package com.ralderia.annot.textmarkup.underline;

import com.ralderia.read.PageChangeListener;

class UnderlinePageChangeListener implements PageChangeListener {

	UnderlinePageChangeListener(UnderlineModule module) {
		this.module = module;
	}
	
	final UnderlineModule module;	
	
	@Override
	public void onPageModeChanged(int nCurPageIndex, int nPageCount) {
		module.view.onPageChanged();
	}
}
