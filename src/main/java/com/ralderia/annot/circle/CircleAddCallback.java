/*
 * Completion callback for adding a new circle or square annotation. When the add succeeds it puts
 * the annotation on the page, marks the document modified, optionally records the add undo item
 * and repaints the annotation's area. Whatever the result, it then forwards the same event, result
 * and page to the next callback if one was given.
 */
package com.ralderia.annot.circle;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleAddCallback implements AnnotEventCallback {
	final DM_Annot annot;
	final boolean addToUndo;
	final CIR_AddUndoItem addItem;
	final AnnotEventCallback nextCallback;
	final ShapeAnnotHandler tool;

	CircleAddCallback(ShapeAnnotHandler tool, DM_Annot annot, boolean addToUndo, CIR_AddUndoItem addItem, AnnotEventCallback callback) 
	{
		this.tool = tool;
		this.annot = annot;
		this.addToUndo = addToUndo;
		this.addItem = addItem;
		this.nextCallback = callback;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		if (result)
		{
			// The annotation joins the page model only after a successful event, so a failed add
			// leaves the page untouched.
			page.addAnnot(annot);
			tool.reader.getRenderer().getDocManager().setModified(true);
			if (addToUndo)
			{
				tool.reader.getRenderer().getDocManager().addUndoItem(addItem);
			}
			// The page view is looked up by the undo item's page index, so addItem must be
			// non-null even when addToUndo is false.
			PageView pageView = tool.reader.getRenderer().getPageView(addItem.mPageIndex);
			if (pageView != null)
			{
				RectF rectF = CommonUtil.toRectF(annot.getBBox());
				pageView.toPageViewRect(rectF);

				Rect rect = new Rect();
				rectF.roundOut(rect);
				// A negative inset grows the rounded rect by 10 pixels on each side, e.g. (100,
				// 100, 200, 150) becomes (90, 90, 210, 160).
				rect.inset(-10, -10);
				pageView.refresh(rect, true, false, null);
			}
		}
		if (nextCallback != null) {
			nextCallback.onResult(event, result, page);
		}
	}
}
