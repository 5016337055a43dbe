/*
 * Completion callback for an edit made through ShapeAnnotHandler. When the modify event succeeds
 * it records the modify item if addToUndo is set, and repaints one padded area covering both the
 * annotation's current box and the handler's oldBBox. Whatever the result, it then forwards the
 * event to the next callback if one was given. Unlike the undo and redo callbacks, it changes no
 * annotation properties itself.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleModifyUndoCallback implements AnnotEventCallback
{

	final CIR_ModifyUndoItem modifyItem;
	final boolean addToUndo;
	final DM_Annot annot;
	final AnnotEventCallback nextCallback;
	final ShapeAnnotHandler tool;

	CircleModifyUndoCallback(ShapeAnnotHandler tool, boolean addToUndo, CIR_ModifyUndoItem modifyItem, DM_Annot annot, AnnotEventCallback callback) 
	{
		this.tool = tool;
		this.addToUndo = addToUndo;
		this.modifyItem = modifyItem;
		this.annot = annot;
		this.nextCallback = callback;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		if (result)
		{
			if (addToUndo)
			{
				tool.reader.getRenderer().getDocManager().addUndoItem(modifyItem);
			}
			// tool.oldBBox is read when the callback runs, not when the callback was created.
			RectF rectNew = tool.oldBBox.toRectF();
			PageView pageView = tool.reader.getRenderer().getPageView(page.getPageIndex());
			if (pageView != null)
			{
				RectF rectOld = annot.getBBox().toRectF();
				pageView.toPageViewRect(rectOld);
				pageView.toPageViewRect(rectNew);
				// union gives the smallest rect containing both, e.g. (0, 0, 10, 10) and (5, 5,
				// 20, 20) give (0, 0, 20, 20).
				rectOld.union(rectNew);
				// The padding is getDefaultItemCount() + 10 on each side, more than the + 3 used
				// by the undo and redo callbacks.
				rectOld.inset(-AnnotUtil.getDefaultItemCount() - 10, -AnnotUtil.getDefaultItemCount() - 10);
				pageView.refresh(CommonUtil.toRect(rectOld), true, false, null);
			}
		}
		if (nextCallback != null) {
			nextCallback.onResult(event, result, page);
		}
	}

}
