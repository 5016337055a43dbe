/*
 * Re-creates a circle or square annotation on the page from a CIR_AddUndoItem once the add event
 * succeeds. It copies the item's stored properties, marks the document modified and repaints the
 * annotation's area. A false result does nothing.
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

class CircleAddUndoAddCallback implements AnnotEventCallback
{
	final CIR_AddUndoItem undoItem;
	
	CircleAddUndoAddCallback(CIR_AddUndoItem undoItem)
	{
		this.undoItem = undoItem;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		if (!result) return;
		DM_Annot newAnnot;
		// This retain is balanced by the release at the end of the method. Both run only on
		// success, because a false result returns first.
		page.retain();
		// Intent 113 makes a square annotation; every other intent value makes a circle.
		if(undoItem.mIntent == 113) {
			newAnnot = new CIR_SQAnnot(page);
		} else {
			newAnnot = new CIR_CIRAnnot(page);
		}

		newAnnot.setAuthor(undoItem.mAuthor);
		newAnnot.setOpacity(undoItem.mOpacity);
		// Restoring the stored NM keeps the name that the remove callbacks later pass to
		// page.getAnnot.
		newAnnot.setNM(undoItem.mNM);
		// The modified date is set to now rather than to the item's stored date.
		newAnnot.setModifiedDate(CommonUtil.nowPdfDate());
		newAnnot.setBBox(undoItem.mBBox);
		newAnnot.setColor(undoItem.mColor);
		newAnnot.setLineWidth(undoItem.mLineWidth);
		newAnnot.setFlags(undoItem.mFlags);
        newAnnot.setContents(undoItem.mContents);
		
		page.addAnnot(newAnnot);
		AppInstance.getInstance().getReader().getRenderer().getDocManager().setModified(true);

		//need to render view
		PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(undoItem.mPageIndex);
		if (pageView != null)
		{
			RectF rect = CommonUtil.toRectF(newAnnot.getBBox());
			pageView.toPageViewRect(rect);
			// Unlike CircleAddCallback, this refresh rect is not padded.
			pageView.refresh(CommonUtil.toRect(rect), true, false, null);
		}
		page.release();
	}
}
