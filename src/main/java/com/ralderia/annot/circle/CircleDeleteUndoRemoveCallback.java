/*
 * Removes the circle or square annotation again when a delete is redone. After a successful delete
 * event it looks the annotation up by the item's NM, clears it as the current annotation if it is
 * selected, removes it from the page, marks the document modified and repaints the stored box.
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

class CircleDeleteUndoRemoveCallback implements AnnotEventCallback{
	final CIR_DeleteUndoItem deleteItem;
	
	CircleDeleteUndoRemoveCallback(CIR_DeleteUndoItem deleteItem)
	{
		this.deleteItem = deleteItem;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		if (result)
		{
			DM_Annot tempAnnot;
			// Unlike CircleAddUndoRemoveCallback, this callback retains the page before the
			// lookup; the release follows the repaint.
			page.retain();
			if (deleteItem.mIntent == 113) {
				// The cast matches the intent: 113 is square, anything else is circle.
				tempAnnot = (CIR_SQAnnot)page.getAnnot(deleteItem.mNM);
			} else {
				tempAnnot = (CIR_CIRAnnot)page.getAnnot(deleteItem.mNM);
			}
			if (tempAnnot == AppInstance.getInstance().getReader().getRenderer().getDocManager().getCurrentAnnot())
				AppInstance.getInstance().getReader().getRenderer().getDocManager().setCurrentAnnot(null, false);
			page.removeAnnot(tempAnnot);
			AppInstance.getInstance().getReader().getRenderer().getDocManager().setModified(true);
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(deleteItem.mPageIndex);
			if (pageView != null)
			{
				// The stored mBBox gives the repaint area, since the annotation is no longer on
				// the page.
				RectF rect = deleteItem.mBBox.toRectF();
				pageView.toPageViewRect(rect);
				pageView.refresh(CommonUtil.toRect(rect), true, false, null);
			}
			page.release();
		}
	}

}
