/*
 * Deselect completion callback that clears the shape handler's pendingAnnot and modified flag,
 * unless pendingAnnot is still the document's current annotation when the event completes.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleDeselectCallback implements AnnotEventCallback {
	final ShapeAnnotHandler tool;
	CircleDeselectCallback(ShapeAnnotHandler tool)
	{
		this.tool = tool;
	}
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		// The result flag is ignored; only the comparison with the current annotation decides.
		if (tool.pendingAnnot != tool.reader.getRenderer().getDocManager().getCurrentAnnot()) {
			tool.pendingAnnot = null;
			tool.modified = false;
		}
	}

}
