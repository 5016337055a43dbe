/*
 * Puts a callout annotation back to the earlier values held in a modify-undo item after a
 * successful annotation event. It finds the annotation by the item's mNM and writes each mLast
 * field onto it, while the author comes from mAuthor. It then stamps a new modification date,
 * tells the owning page and marks the document modified. Both the earlier and the later bounding
 * areas are repainted, each widened by a small margin.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class CalloutRestoreTask implements AnnotEventCallback{
	final CO_ModifyUndoItem undoItem;

	CalloutRestoreTask(CO_ModifyUndoItem modifyUndoItem) {
		undoItem = modifyUndoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (!success)
			return;

		CO_Annot anotInvertedTextMarkup = (CO_Annot) page.getAnnot(undoItem.mNM);
		anotInvertedTextMarkup.setColor(undoItem.mLastColor);
		anotInvertedTextMarkup.setOpacity(undoItem.mLastOpacity);
		anotInvertedTextMarkup.setFont(undoItem.mLastFont);
		anotInvertedTextMarkup.setFontSize(undoItem.mLastFontSize);
		// A new DM_RectF is built from the four edges instead of handing over mLastBBox itself.
		anotInvertedTextMarkup.setBBox(new DM_RectF(undoItem.mLastBBox.left,
				undoItem.mLastBBox.top, undoItem.mLastBBox.right,
				undoItem.mLastBBox.bottom));
		anotInvertedTextMarkup.setAuthor(undoItem.mAuthor);
		anotInvertedTextMarkup.setContents(undoItem.mLastContent);
		anotInvertedTextMarkup.setTextBBox(undoItem.mLastTextBBox);
		anotInvertedTextMarkup.setStartingPt(undoItem.mLastStartingPt);
		anotInvertedTextMarkup.setKneePt(undoItem.mLastKneePt);
		anotInvertedTextMarkup.setEndingPt(undoItem.mLastEndingPt);
		anotInvertedTextMarkup.setBorderType(undoItem.mLastBorderType);
		// The modification date is set to the current time on undo as well.
		anotInvertedTextMarkup.setModifiedDate(CommonUtil.nowPdfDate());
		DM_Page pda = anotInvertedTextMarkup.getPage();
		pda.annotModified(anotInvertedTextMarkup);
		AppInstance.getInstance().getReader().getRenderer().getCurrentDocument()
				.setModified(true);
		// Both areas are refreshed because the earlier box is where the callout now sits, while
		// the later box may still show the undone drawing.
		RectF rectFb = undoItem.mLastBBox.toRectF();
		RectF rectFa = undoItem.mBBox.toRectF();
		PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(undoItem.mPageIndex);
		if (pageView != null) {
			pageView.convertToViewRect(rectFb);
			pageView.convertToViewRect(rectFa);
			// Negative insets enlarge each rectangle by getDefaultItemCount() + 3 on every side.
			rectFb.inset(-AnnotUtil.getDefaultItemCount() - 3,
					-AnnotUtil.getDefaultItemCount() - 3);
			rectFa.inset(-AnnotUtil.getDefaultItemCount() - 3,
					-AnnotUtil.getDefaultItemCount() - 3);
			Rect rectb = CommonUtil.toRect(rectFb);
			pageView.refresh(rectb, true, false, null);
			Rect recta = CommonUtil.toRect(rectFa);
			pageView.refresh(recta, true, false, null);
		}
	}
}
