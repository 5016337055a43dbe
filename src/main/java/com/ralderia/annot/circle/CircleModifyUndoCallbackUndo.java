/*
 * Applies an undo of a circle or square modification. After the modify event sent by
 * CIR_ModifyUndoItem.undo succeeds, it finds the annotation by the item's NM, writes the item's
 * previous values onto it, notifies the page and marks the document modified. It repaints the old
 * and new boxes separately, each padded by getDefaultItemCount() + 3, so both the restored area
 * and the area being vacated are redrawn.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleModifyUndoCallbackUndo implements AnnotEventCallback
{
	final CIR_ModifyUndoItem modifyItem;
	CircleModifyUndoCallbackUndo(CIR_ModifyUndoItem modifyItem)
	{
		this.modifyItem = modifyItem;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page)
	{
		if (result)
		{
			DM_Annot tempAnnot;
			page.retain();
			// Intent 113 selects the square cast; every other intent selects the circle cast.
			if (modifyItem.mIntent == 113) {
				tempAnnot = (CIR_SQAnnot)page.getAnnot(modifyItem.mNM);
			} else {
				tempAnnot = (CIR_CIRAnnot)page.getAnnot(modifyItem.mNM);
			}
			// Colour, opacity, box, width, contents and border style come from the mOld* fields. The author
			// comes from mAuthor and the date is now.
			tempAnnot.setColor(modifyItem.mOldColor);
			tempAnnot.setOpacity(modifyItem.mOldOpacity);
			// mOldBBox is passed as is, whereas the redo callback passes a fresh copy of mBBox.
			tempAnnot.setBBox(modifyItem.mOldBBox);
			tempAnnot.setAuthor(modifyItem.mAuthor);
			tempAnnot.setModifiedDate(CommonUtil.nowPdfDate());
			tempAnnot.setLineWidth(modifyItem.mOldLineWidth);
			tempAnnot.setContents(modifyItem.mOldContents);
			tempAnnot.setBorderStyle(modifyItem.mOldBorderStyle);
			// The page is told of the change only after every property has been set.
			tempAnnot.getPage().annotModified(tempAnnot);

			AppInstance.getInstance().getReader().getRenderer().getDocManager().setModified(true);
			// Both rects come from the undo item, not from the annotation.
			RectF rectOld = modifyItem.mOldBBox.toRectF();
			RectF rectNew = modifyItem.mBBox.toRectF();
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(modifyItem.mPageIndex);
			if (pageView != null)
			{
				pageView.toPageViewRect(rectOld);
				pageView.toPageViewRect(rectNew);
				// With a count of 5 each side grows by 8, so a 40 by 40 rect becomes 56 by 56.
				rectOld.inset(-AnnotUtil.getDefaultItemCount() - 3, -AnnotUtil.getDefaultItemCount() - 3);
				rectNew.inset(-AnnotUtil.getDefaultItemCount() - 3, -AnnotUtil.getDefaultItemCount() - 3);
				pageView.refresh(CommonUtil.toRect(rectOld), true, false, null);
				pageView.refresh(CommonUtil.toRect(rectNew), true, false, null);
			}
			// This pairs with the retain taken before the lookup; both run only when the result is
			// true.
			page.release();
		}
	}

}
