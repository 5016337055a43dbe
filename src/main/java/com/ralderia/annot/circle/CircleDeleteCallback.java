/*
 * Completion callback for deleting a circle or square annotation. On success it removes the
 * annotation from the page, marks the document modified, records the delete undo item and repaints
 * the annotation's old area. It then forwards the result to the next callback, if any, and
 * releases the page.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleDeleteCallback implements AnnotEventCallback
{
	final DM_Annot annot;
	final CIR_DeleteUndoItem deleteItem;
	final AnnotEventCallback nextCallback;
	final ShapeAnnotHandler tool;
	
	CircleDeleteCallback(ShapeAnnotHandler tool, DM_Annot annot, CIR_DeleteUndoItem deleteItem, AnnotEventCallback nextCallback)
	{
		this.tool = tool;
		this.annot = annot;
		this.deleteItem = deleteItem;
		this.nextCallback = nextCallback;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		if (result)
		{
			page.removeAnnot(annot);
			tool.reader.getRenderer().getDocManager().setModified(true);
			// There is no addToUndo flag here, so every successful delete is recorded through
			// addUndoItem.
			tool.reader.getRenderer().getDocManager().addUndoItem(deleteItem);
			PageView pageView = tool.reader.getRenderer().getPageView(page.getPageIndex());
			if (pageView != null)
			{
				// The box is read from the annotation object after it has left the page.
				RectF rect = annot.getBBox().toRectF();
				pageView.toPageViewRect(rect);
				pageView.refresh(CommonUtil.toRect(rect), true, false, null);
			}
		}
		if (nextCallback != null)
		{
			// The next callback receives null instead of the original event.
			nextCallback.onResult(null, result, page);
		}
		// The page is released on success and failure alike, with no matching retain in this
		// method.
		page.release();
	}
}
