/*
 * Finishes one eraser-driven ink change once the engine reports back. On success it copies the psi
 * path and flags that the engine returned into the modify item, and adds the item to the group
 * undo item. It then applies the item's new values to the annotation, marks the document modified
 * and redraws the box. Nothing happens on failure.
 */
package com.ralderia.annot.ink;

import android.graphics.RectF;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class InkModifyCallback implements AnnotEventCallback {
	final EraserToolHandler owner;
	final IA_ModifyUndoItem modifyItem;
	final ERS_UndoItem groupItem;
	final boolean addToGroup;
	final IA_Annot annot;

	InkModifyCallback(EraserToolHandler owner, IA_ModifyUndoItem modifyItem,
			ERS_UndoItem groupItem, boolean addToGroup, IA_Annot annot) {
		this.owner = owner;
		this.modifyItem = modifyItem;
		this.groupItem = groupItem;
		this.addToGroup = addToGroup;
		this.annot = annot;
	}

	@Override
	public void onResult(DM_Event event, boolean result, DM_Page page) {
		if (result) {
			// The engine's path is copied before the annotation is updated, so setProperties below
			// uses it.
			InkUtil.setPoints(
					modifyItem.mDatas,
					InkUtil.getPoints(event.mDatas));
			InkUtil.setFlags(
					modifyItem.mDatas,
					InkUtil.getFlags(event.mDatas));
			groupItem.addUndoItem(modifyItem);
			if (addToGroup) {
				InkClickListener.getDocumentManager().addUndoItem(
						groupItem);
			}

			// false applies mDatas, the new values, not the saved old ones.
			annot.setProperties(modifyItem, false);
			InkClickListener.getDocumentManager().setModified(true);
			page.annotModified(annot);

			PageView pageView = InkClickListener.getPageView(annot
					.getPage().getPageIndex());
			if (pageView != null) {
				RectF rect = annot.getBBox()
						.toRectF();
				pageView.pdfToPageView(rect);
				pageView.refreshRectF(rect, true,
						false, null);
			}
		}
	}
}
