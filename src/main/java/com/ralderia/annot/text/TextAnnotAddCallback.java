/*
 * Finishes adding a text note once the document reports the add event's result. On success it puts
 * the note on its page and marks the document modified. It pushes the undo record only when
 * addToUndo is set, and redraws the note's area if a page view exists. The wrapped callback, when
 * one is given, runs for both success and failure.
 */
package com.ralderia.annot.text;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TextAnnotAddCallback implements AnnotEventCallback {

	final AnnotEventListener editor;
	final TA_Annot annot;
	final boolean addToUndo;
	final TA_UndoItem undoItem;
	final AnnotEventCallback callback;

	TextAnnotAddCallback(AnnotEventListener editor, TA_Annot annot, boolean addToUndo, TA_UndoItem undoItem, AnnotEventCallback callback) {
		this.editor = editor;
		this.annot = annot;
		this.addToUndo = addToUndo;
		this.undoItem = undoItem;
		this.callback = callback;
	}
	  
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		if (result) {
			page.addAnnot(annot);
			editor.readerHost.getDocViewer().getDocument().setModified(true);
			if (addToUndo) {
				editor.readerHost.getDocViewer().getDocument().addUndoItem(undoItem);
			}
			
			// The view is looked up by the undo record's page index, and when it is null the
			// redraw is skipped.
			PageView pageView = editor.readerHost.getDocViewer().getPageView(undoItem.mPageIndex);
			if (pageView != null) {
				RectF rf = CommonUtil.toRectF(annot.getBBox());
				pageView.convertPdfToDisplayRect(rf);
				
				Rect rc = new Rect();
				rf.roundOut(rc);
				// Rounding out and then insetting by -10 grows every side by 10 pixels, so a 20 by
				// 20 display box is redrawn as 40 by 40.
				rc.inset(-10, -10);
				pageView.refresh(rc, true, false, new TextAnnotAddRefreshCallback(this));
			}
		}
		
		if (callback != null) {
			callback.onResult(event, result, page);
		}
	}

}
