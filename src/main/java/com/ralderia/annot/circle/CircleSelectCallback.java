/*
 * Select completion callback that records the annotation as the handler's pendingAnnot, but only
 * if it is still the document's current annotation when the event completes.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleSelectCallback implements AnnotEventCallback {
	
	final DM_Annot annot;
	final ShapeAnnotHandler tool;
	CircleSelectCallback(ShapeAnnotHandler tool, DM_Annot annot)
	{
		this.tool = tool;
		this.annot = annot;
	}
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		// The result flag is not checked. If another annotation became current before completion,
		// pendingAnnot is left unchanged.
		if (annot == tool.reader.getRenderer().getDocManager().getCurrentAnnot()) {
			DebugLog.log("ondraw", "selected call back");
			tool.pendingAnnot = annot;
		}
	}

}
