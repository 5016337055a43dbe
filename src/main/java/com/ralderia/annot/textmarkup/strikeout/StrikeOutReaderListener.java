package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.read.PageChangeListener;

class StrikeOutReaderListener implements PageChangeListener {
	final StrikeOutModule module;

	StrikeOutReaderListener(StrikeOutModule module) {
		this.module = module;
	}

	/**
	 * A page mode change refreshes the tool's button state for the new layout.
	 */
	@Override
	public void onPageModeChanged(int oldMode, int newMode) {
		module.tool.updateButtonState();
	}
}
