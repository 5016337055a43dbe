/*
 * Finishes adding a strikeout annotation once the document reports the add event's result. On
 * success it puts the annotation on the page, marks the document modified and pushes the undo
 * item. If the page view is loaded, it also selects the annotation and re-renders its region, then
 * keeps the tool active or turns it off. The page is retained for the whole callback and released
 * at the end, even on failure.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class StrikeoutAddCallback implements AnnotEventCallback{
	final StrikeOutTool owner;
	final STO_Annot annot;
	final DM_Document document;
	final STO_AddUndoItem undoItem;
	final RectF bounds;
	final AnnotEventCallback callback;
	
	StrikeoutAddCallback(StrikeOutTool tool, STO_Annot annot, DM_Document document, STO_AddUndoItem undoItem, RectF bounds, AnnotEventCallback callback) {
		owner = tool;
		this.annot = annot;
		this.document = document;
		this.undoItem = undoItem;
		this.bounds = bounds;
		this.callback = callback;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		page.retain();
		if (success) {
			page.addAnnot(annot);
			document.setModified(true);
			document.addUndoItem(undoItem);

			int pageIndex = undoItem.mPageIndex;
			PageView pageView = AppInstance.getInstance().getReader().getPageLoader().getPageView(pageIndex);
			if (pageView != null) {
				owner.selectedAnnot = annot;
				owner.requestRegionRender(pageView, bounds, callback);
			}

			owner.resetSelection();
			
			owner.active = true;

			// The tool is turned off only when neither flag is set. dirty is cleared afterwards
			// either way, so it affects just this one completion.
			if (!owner.dirty && !owner.continuous) {
				owner.readView.getToolManager().setToolHandler(null);
				owner.strikeOutButton.setSelected(false);
				owner.readView.setPageMode(4);
			}
			owner.dirty = false;
		}
		page.release();
	}
}
