/*
 * Removes the circle or square annotation named by the undo item's NM once the remove event
 * succeeds. It clears the document's current annotation when that is the one being removed, marks
 * the document modified and repaints the stored box. A false result does nothing.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleAddUndoRemoveCallback implements AnnotEventCallback
{
	final CIR_AddUndoItem undoItem;
	
	CircleAddUndoRemoveCallback(CIR_AddUndoItem undoItem)
	{
		this.undoItem = undoItem;
	}
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		if (result)
		{
			DM_Annot tempAnnot;
			// The annotation is found by NM and cast to the class for the item's intent (113
			// square, otherwise circle). The cast throws if the page holds an annotation of the
			// other class under that name.
			if (undoItem.mIntent == 113) {
				tempAnnot = (CIR_SQAnnot)page.getAnnot(undoItem.mNM);
			} else {
				tempAnnot = (CIR_CIRAnnot)page.getAnnot(undoItem.mNM);
			}
			page.retain();
			// Clearing the selection first keeps the document manager from holding a current
			// annotation that is no longer on the page.
			if (tempAnnot == AppInstance.getInstance().getReader().getRenderer().getDocManager().getCurrentAnnot())
				AppInstance.getInstance().getReader().getRenderer().getDocManager().setCurrentAnnot(null, false);
			page.removeAnnot(tempAnnot);
			AppInstance.getInstance().getReader().getRenderer().getDocManager().setModified(true);
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(undoItem.mPageIndex);
			if (pageView != null)
			{
				// The repaint area comes from the item's stored mBBox, since the annotation has
				// just been removed.
				RectF rect = undoItem.mBBox.toRectF();
				pageView.toPageViewRect(rect);
				pageView.refresh(CommonUtil.toRect(rect), true, false, null);
			}
			page.release();
		}
	}

}
