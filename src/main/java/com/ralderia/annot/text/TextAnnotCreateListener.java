/*
 * Confirm handler of the note dialog that creates a text note at the tapped point. It maps the tap
 * into page coordinates, then builds an add undo record and a matching note. Both share one newly
 * generated name and the editor's color, opacity, icon, text and author, and both go to the
 * editor's addAnnot with undo enabled. Afterwards it closes the dialog and keyboard, and it leaves
 * the tool unless continuous mode is on.
 */
package com.ralderia.annot.text;

import android.app.Dialog;
import android.graphics.PointF;
import android.view.View;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Notes module's EditText's CreateListener
 */
class TextAnnotCreateListener implements View.OnClickListener {
	final PageView pageView;
	final PointF downPoint;
	final Dialog dialog;
	final AnnotEventListener editor;

	TextAnnotCreateListener(AnnotEventListener editor, PageView pageView, PointF downPoint, Dialog dialog) {
		this.editor = editor;
		this.pageView = pageView;
		this.downPoint = downPoint;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		DM_Page page = pageView.getPage();
		// The page is retained while the note is built and submitted, and the single path through
		// this method releases it below.
		page.retain();

		PointF mappedPoint = new PointF(downPoint.x, downPoint.y);
		pageView.convertDisplayToPdfPt(mappedPoint);
		// Builds a 20 by 20 box centred on the tap with top above bottom, so a tap mapped to (100,
		// 200) gives left 90, top 210, right 110, bottom 190.
		DM_RectF diPoint = new DM_RectF(mappedPoint.x - 10, mappedPoint.y + 10, mappedPoint.x + 10, mappedPoint.y - 10);

		TA_AddUndoItem undoItem = new TA_AddUndoItem();
		undoItem.mNM = CommonUtil.generateUuid(null);
		undoItem.mPageIndex = page.getPageIndex();
		// The record and the note both store the color with red and blue swapped and the opacity
		// converted from a percent to an alpha value.
		undoItem.mColor = CommonUtil.swapRedBlue(editor.color);
		undoItem.mOpacity = CommonUtil.percentToAlpha(editor.opacity);
		undoItem.mIcon = editor.iconType;
		undoItem.mBBox = new DM_RectF(diPoint.left, diPoint.top, diPoint.right, diPoint.bottom);
		undoItem.mAuthor = CommonUtil.getReviewTitle(editor.readerHost.getDocViewer().getDocument());
		undoItem.mContents = editor.editText.getText().toString();
		undoItem.mModifiedDate = CommonUtil.nowPdfDate();
		undoItem.mFlags = 28;

		TA_AddAnnotEvent event = new TA_AddAnnotEvent(undoItem);
		event.mPageIndex = page.getPageIndex();

		TA_Annot undoAnnot = new TA_Annot(page, "Text", diPoint, CommonUtil.swapRedBlue(editor.color), editor.iconType);
		undoAnnot.setContents(editor.editText.getText().toString());
		undoAnnot.setAuthor(CommonUtil.getReviewTitle(editor.readerHost.getDocViewer().getDocument()));
		undoAnnot.setOpacity(CommonUtil.percentToAlpha(editor.opacity));
		undoAnnot.setModifiedDate(CommonUtil.nowPdfDate());
		// The note takes the record's generated name, which lets later undo steps find it on its
		// page by that name.
		undoAnnot.setNM(undoItem.mNM);
		undoAnnot.setFlags(undoItem.mFlags);

		editor.addAnnot(undoAnnot, event, undoItem, true, null);

		editor.uiHost.getDialogManager().dismiss(dialog);
		
		ClickGuard.hideSoftKeyboard(editor.editText);
		page.release();
		// In continuous mode the tool stays active, so the next tap can place another note.
		if (!editor.isContinuous)
			editor.readerHost.getToolManager().setCurrentToolHandler(null);
	}
}
