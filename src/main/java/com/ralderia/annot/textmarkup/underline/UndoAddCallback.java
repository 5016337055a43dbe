/*
 * Rebuilds an underline on its page after an add event succeeds, using the saved add undo item. It
 * keeps the name stored in the paired delete item, so later undo steps can find the annotation by
 * name. The document is then marked modified and the new box repainted; on failure only the page
 * hold is released.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

class UndoAddCallback implements AnnotEventCallback{

	final UNL_AddUndoItem addItem;
	final UNL_DeleteUndoItem deleteItem;
	
	UndoAddCallback(UNL_DeleteUndoItem delete, UNL_AddUndoItem add) {
		deleteItem = delete;
		addItem = add;
	}
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		page.retain();
		if (success) {
			UNL_Annot newAnnot = new UNL_Annot(page, "Underline", addItem.mBBox, addItem.mColor);
			newAnnot.mRectCount = addItem.mRectCount;
			
			ArrayList<RectF> rects = new ArrayList<RectF>();
			// Rectangles are rebuilt by index for mRectCount entries, so that count must match the
			// rectangles stored in the item.
			for (int i = 0; i < newAnnot.mRectCount; ++i) {
				rects.add(addItem.getRectFByIndex(i));
			}
			newAnnot.setRectFs(rects);
			
			newAnnot.setNM(deleteItem.mNM);
			newAnnot.setFlags(addItem.mFlags);
			newAnnot.setAuthor(addItem.mAuthor);
			newAnnot.setContents(addItem.mContents);
			newAnnot.setModifiedDate(addItem.mModifiedDate);
			newAnnot.setOpacity(addItem.mOpacity);
			newAnnot.setQuadPoints(addItem.getQuadPoints());
			newAnnot.setSubject(addItem.mSubject);
			page.addAnnot(newAnnot);
			
			AppInstance.getInstance().getReader().getRenderer().getDocument().setModified(true);
			// The page index for the repaint comes from the delete item, not from the add item.
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(deleteItem.mPageIndex);
			if (pageView != null) {
				
				RectF rect = newAnnot.getBBox().toRectF();
				pageView.pdfToPageViewRect(rect);
				pageView.refresh(CommonUtil.toRect(rect), true, false, null);
			}
		}
		page.release();
		
	}
	
}
