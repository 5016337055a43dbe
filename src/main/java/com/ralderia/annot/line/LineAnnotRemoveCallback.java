/*
 * Callback for annotation creation that removes the given annotation from the line tool's pending
 * list when the result arrives, whether or not it succeeded.
 */
package com.ralderia.annot.line;

import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class LineAnnotRemoveCallback extends ResultCallback<DM_Page, DM_Annot, Void> {
	final LineAnnotTool tool;

	LineAnnotRemoveCallback(LineAnnotTool lineTool) {
		super();
		tool = lineTool;
	}

	@Override
	public void onResult(boolean success, DM_Page page, DM_Annot annot, Void extra) {
		tool.annots.remove(annot);
	}
}
