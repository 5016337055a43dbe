package com.ralderia.annot.line;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Drops a removed annotation from the tool's list so onDraw stops painting it.
 */
class LineAnnotRemoveCallback extends ResultCallback<DM_Page, DM_Annot, Void> {
	final LineAnnotTool tool;

	LineAnnotRemoveCallback(LineAnnotTool linetool) {
		super();
		tool = linetool;
	}

	@Override
	public void onResult(boolean flag, DM_Page dm_page, DM_Annot dm_annot, Void void1) {
		tool.annots.remove(dm_annot);
	}
}
