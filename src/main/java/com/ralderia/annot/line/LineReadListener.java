package com.ralderia.annot.line;

import com.ralderia.read.PageChangeListener;

/**
 * Shows the line and arrow tools' state again when the reader's page mode changes.
 */
class LineReadListener implements PageChangeListener {
	final LineAnnotModule module;

	LineReadListener(LineAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onPageModeChanged(int oldMode, int newMode) {
		module.lineTool.updateToolbar();
		module.arrowTool.updateToolbar();
	}
}
