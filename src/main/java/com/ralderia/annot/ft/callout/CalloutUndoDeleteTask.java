/*
 * Re-creates a deleted callout annotation from a delete-undo item after a successful annotation
 * event. It adds the annotation to the page, marks the document modified and repaints its box.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CalloutUndoDeleteTask implements AnnotEventCallback {
	final CO_DelUndoItem undoItem;

	CalloutUndoDeleteTask(CO_DelUndoItem delUndoItem) {
		undoItem = delUndoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (!success)
			return;
		// The constructor takes the geometry, color, font and border; contents, author and opacity
		// are set afterwards.
		CO_Annot anotInvertedTextMarkup = new CO_Annot(page,
				"FreeTextCallout", undoItem.mBBox, undoItem.mColor,
				undoItem.mFont, undoItem.mFontSize, undoItem.mStartingPt,
				undoItem.mKneePt, undoItem.mEndingPt, undoItem.mTextBBox,
				undoItem.mBorderType);
		// Reusing the stored mNM lets later undo tasks, which look annotations up by that key,
		// find this new object.
		anotInvertedTextMarkup.setNM(undoItem.mNM);
		anotInvertedTextMarkup.setContents((undoItem.mContents));
		anotInvertedTextMarkup.setAuthor((undoItem.mAuthor));
		anotInvertedTextMarkup.setOpacity(undoItem.mOpacity);
		anotInvertedTextMarkup.setModifiedDate(CommonUtil.nowPdfDate());
		page.addAnnot(anotInvertedTextMarkup);
		AppInstance.getInstance().getReader().getRenderer().getCurrentDocument()
				.setModified(true);
		PageView pageView = AppInstance.getInstance().getReader()
				.getRenderer().getPageView(undoItem.mPageIndex);
		if (pageView != null) {
			// The repainted area comes from the new annotation's own box rather than from the
			// item's.
			RectF rectFb = CommonUtil.toRectF(anotInvertedTextMarkup.getBBox());
			pageView.convertToViewRect(rectFb);
			Rect rectb = CommonUtil.toRect(rectFb);
			pageView.refresh(rectb, true, false, null);
		}
	}

}
