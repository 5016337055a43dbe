/*
 * Clears the eraser's per-gesture state once the engine reports back, whatever the result: it sets
 * the page index to -1, empties the stroke and path lists, and drops the bitmap and the anchor
 * points.
 */
package com.ralderia.annot.ink;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class InkStateResetListener implements AnnotEventCallback {
	final EraserToolHandler owner;

	InkStateResetListener(EraserToolHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		owner.pageIndex = -1;
		owner.strokes.clear();
		owner.paths.clear();
		owner.eraseBitmap = null;
		owner.anchorPoint = null;
		owner.anchorViewPoint = null;
	}
}
