/*
 * Runs after InkTool.refreshAnnot commits a modify, and clears the tool's edit state unless the
 * edited annotation is still the document's current annotation.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class InkAnnotChangeListener implements AnnotEventCallback {
	final InkTool tool;

	InkAnnotChangeListener(InkTool tool) {
		this.tool = tool;
	}

	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		if (tool.editingAnnot != tool.docView.getDocModel()
				.getCurrentAnnot()) {
			tool.clearAnnot();
		}
	}
}
