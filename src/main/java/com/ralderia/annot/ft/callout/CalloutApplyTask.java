/*
 * Applies the new values held in a callout modify-undo item to the live annotation once the
 * document reports a finished annotation event. On success it looks up the annotation on the page
 * by the item's mNM and copies every stored property from the item onto it. It then stamps a fresh
 * modification date, reports the change to the owning page and flags the document as modified.
 * Finally it repaints both the old and the new bounding areas so nothing stale stays on screen.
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

class CalloutApplyTask implements AnnotEventCallback {
	final CO_ModifyUndoItem undoItem;

	CalloutApplyTask(CO_ModifyUndoItem modifyUndoItem) {
		undoItem = modifyUndoItem;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		// A failed event leaves both the annotation and the view untouched.
		if (!success)
			return;
		CO_Annot anotInvertedTextMarkup = (CO_Annot) page.getAnnot(undoItem.mNM);
		anotInvertedTextMarkup.setColor(undoItem.mColor);
		anotInvertedTextMarkup.setOpacity(undoItem.mOpacity);
		anotInvertedTextMarkup.setFont(undoItem.mFont);

		anotInvertedTextMarkup.setFontSize(undoItem.mFontSize);
		anotInvertedTextMarkup.setBBox(new DM_RectF(undoItem.mBBox.left,
				undoItem.mBBox.top, undoItem.mBBox.right, undoItem.mBBox.bottom));
		anotInvertedTextMarkup.setAuthor(undoItem.mAuthor);
		anotInvertedTextMarkup.setContents(undoItem.mContents);
		anotInvertedTextMarkup.setTextBBox(undoItem.mTextBBox);
		anotInvertedTextMarkup.setStartingPt(undoItem.mStartingPt);
		anotInvertedTextMarkup.setKneePt(undoItem.mKneePt);
		anotInvertedTextMarkup.setEndingPt(undoItem.mEndingPt);
		anotInvertedTextMarkup.setBorderType(undoItem.mBorderType);
		anotInvertedTextMarkup.setModifiedDate(CommonUtil.nowPdfDate());
		DM_Page pda = anotInvertedTextMarkup.getPage();
		pda.annotModified(anotInvertedTextMarkup);
		AppInstance.getInstance().getReader().getRenderer().getCurrentDocument()
				.setModified(true);
		// mLastBBox is the area before the change and mBBox the area after it; both are redrawn so
		// that a moved or resized callout clears its old position.
		RectF rectFb = undoItem.mLastBBox.toRectF();
		RectF rectFa = undoItem.mBBox.toRectF();
		PageView pageView = AppInstance.getInstance().getReader()
				.getRenderer().getPageView(undoItem.mPageIndex);
		if (pageView != null) {
			pageView.convertToViewRect(rectFb);
			pageView.convertToViewRect(rectFa);
			// A negative inset grows the rectangle on every side. If getDefaultItemCount() gave 2,
			// each edge would move out by 5 view pixels, so the repaint covers a margin around the
			// box.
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
