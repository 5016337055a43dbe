/*
 * Recreates a text note from an add undo record once the document reports success. A new note gets
 * the record's box, color, icon, name, reply target, contents, author and opacity, plus the
 * current date. It is then added to the page, the document is marked modified, and the note's box
 * is redrawn when its page view exists.
 */
package com.ralderia.annot.text;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TextAnnotRestoreCallback implements AnnotEventCallback {
	  
	final TA_AddUndoItem item;
	
	TextAnnotRestoreCallback(TA_AddUndoItem item) {
		this.item = item;
	}
	
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		if (result) {
			TA_Annot annot = new TA_Annot(page, "Text", item.mBBox, item.mColor, item.mIcon);
			annot.setNM(item.mNM);
			annot.setReplyTo(item.mReplyTo);
			annot.setContents(item.mContents);
			annot.setAuthor(item.mAuthor);
			annot.setOpacity(item.mOpacity);
			annot.setModifiedDate(CommonUtil.nowPdfDate());

			page.addAnnot(annot);
			AppInstance.getInstance().getReader().getDocViewer().getDocument().setModified(true);
			PageView pageview = AppInstance.getInstance().getReader().getDocViewer().getPageView(item.mPageIndex);
			if (pageview != null) {
				RectF rf = annot.getBBox().toRectF();
				pageview.convertPdfToDisplayRect(rf);
				Rect rc = CommonUtil.toRect(rf);
				// Unlike the add path, this redraw uses the converted box with no added margin.
				pageview.refresh(rc, true, false, null);
			}
		}
	}

}
