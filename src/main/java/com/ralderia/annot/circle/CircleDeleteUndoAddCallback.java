/*
 * Re-creates a deleted circle or square annotation from its CIR_DeleteUndoItem once the add event
 * sent by CIR_DeleteUndoItem.undo succeeds. It copies the stored box, colour, width, name, author,
 * opacity, flags and contents, then adds the annotation to the page, marks the document modified
 * and repaints its area.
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

class CircleDeleteUndoAddCallback implements AnnotEventCallback {
	final CIR_DeleteUndoItem deleteItem;
	
	CircleDeleteUndoAddCallback(CIR_DeleteUndoItem undoItem)
	{
		this.deleteItem = undoItem;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		if (result)
		{
			DM_Annot newAnnot;
			// The retain is paired with the release at the end of the success branch; a false
			// result does nothing.
			page.retain();

			// Intent 113 makes a square; any other intent makes a circle.
			if(deleteItem.mIntent == 113) {
				newAnnot = new CIR_SQAnnot(page);
			} else {
				newAnnot = new CIR_CIRAnnot(page);
			}
			newAnnot.setBBox(deleteItem.mBBox);
			newAnnot.setColor(deleteItem.mColor);
			newAnnot.setLineWidth(deleteItem.mLineWidth);
			// Keeping the stored NM lets a later redo of the delete find this annotation by name.
			newAnnot.setNM(deleteItem.mNM);
			newAnnot.setAuthor(deleteItem.mAuthor);
			newAnnot.setOpacity(deleteItem.mOpacity);
			// The date becomes now, not the date the deleted annotation had.
			newAnnot.setModifiedDate(CommonUtil.nowPdfDate());
			newAnnot.setFlags(deleteItem.mFlags);
            newAnnot.setContents(deleteItem.mContents);
			
			page.addAnnot(newAnnot);
			
			AppInstance.getInstance().getReader().getRenderer().getDocManager().setModified(true);
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(deleteItem.mPageIndex);
			if (pageView != null)
			{
				RectF rect = CommonUtil.toRectF(newAnnot.getBBox());
				pageView.toPageViewRect(rect);
				pageView.refresh(CommonUtil.toRect(rect), true, false, null);
			}
			page.release();
		}
	}
}
