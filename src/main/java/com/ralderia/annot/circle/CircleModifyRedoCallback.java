/*
 * Applies a redone modification to a circle or square annotation. After a successful modify event
 * it looks the annotation up by the item's NM, writes the item's new colour, opacity, box, author,
 * width, contents and border style onto it, notifies the page and marks the document modified. It
 * then repaints the old and new boxes separately, each padded, so that both the area the shape
 * left and the area it now covers are redrawn.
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
import com.ralderia.doc.model.DM_RectF;

class CircleModifyRedoCallback implements AnnotEventCallback
{
	final CIR_ModifyUndoItem modifyItem;
	CircleModifyRedoCallback(CIR_ModifyUndoItem modifyItem)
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
			if (modifyItem.mIntent == 113) {
				// Lookup is by NM, with a cast chosen by intent: 113 is square, anything else is
				// circle.
				tempAnnot = (CIR_SQAnnot)page.getAnnot(modifyItem.mNM);
			} else {
				tempAnnot = (CIR_CIRAnnot)page.getAnnot(modifyItem.mNM);
			}
			tempAnnot.setColor(modifyItem.mColor);
			tempAnnot.setOpacity(modifyItem.mOpacity);
			// A fresh DM_RectF with mBBox's edges is passed, not the item's own instance.
			tempAnnot.setBBox(new DM_RectF(modifyItem.mBBox.left, modifyItem.mBBox.top, modifyItem.mBBox.right, modifyItem.mBBox.bottom));
			tempAnnot.setAuthor(modifyItem.mAuthor);
			tempAnnot.setModifiedDate(CommonUtil.nowPdfDate());
			tempAnnot.setLineWidth(modifyItem.mLineWidth);
			tempAnnot.setContents(modifyItem.mContents);
			tempAnnot.setBorderStyle(modifyItem.mBorderStyle);
			// annotModified is called only after all the setters have run.
			tempAnnot.getPage().annotModified(tempAnnot);
			
			AppInstance.getInstance().getReader().getRenderer().getDocManager().setModified(true);
			// Both repaint rects come from the undo item, not from the annotation, and are
			// converted to view space only when a page view exists.
			RectF rectOld = modifyItem.mOldBBox.toRectF();
			RectF rectNew = modifyItem.mBBox.toRectF();
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(modifyItem.mPageIndex);
			if (pageView != null)
			{
				pageView.toPageViewRect(rectOld);
				pageView.toPageViewRect(rectNew);
				// Each rect grows by getDefaultItemCount() + 3 on every side. With a count of 5, a
				// 100 by 50 rect becomes 116 by 66.
				rectOld.inset(-AnnotUtil.getDefaultItemCount() - 3, -AnnotUtil.getDefaultItemCount() - 3);
				rectNew.inset(-AnnotUtil.getDefaultItemCount() - 3, -AnnotUtil.getDefaultItemCount() - 3);
				// Two separate refreshes are issued instead of one union, unlike
				// CircleModifyUndoCallback.
				pageView.refresh(CommonUtil.toRect(rectOld), true, false, null);
				pageView.refresh(CommonUtil.toRect(rectNew), true, false, null);
			}
			page.release();
		}
	}
}
