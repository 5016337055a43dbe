/*
 * Handles note-icon annotations: drawing the selected icon with a dashed frame, dragging it within
 * the page, editing its text in a dialog, changing colour, opacity and icon, and deleting it.
 * Edits pass through TA_ModifyUndoItem objects, which are either applied to the annotation here or
 * sent to the document manager as events whose callbacks finish the work. setAnnotEditing
 * snapshots the annotation's values before editing, and refreshAnnot later commits them or rolls
 * them back. During a drag, downPoint and movePoint hold the offset that the drawing, the
 * property-bar anchoring and the final commit all read.
 */
package com.ralderia.annot.text;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.config.FeatureFlags;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyListener;

import java.util.ArrayList;

/**
 * Keeps per-selection state, so it follows one editing annotation at a time; the snapshot fields
 * and drag points are overwritten whenever another annotation is selected or touched.
 */
class TextAnnotHandler implements AnnotHandler {
	// common
	AppInstance app;
	Context context;
	ReadController readManager;

	// UI
	private Paint iconPaint;
	private Paint borderPaint;
	private ArrayList<Integer> menuItems;
	EditText contentEdit;
	Button okButton;
	ColorBar propertyBarOptions;
	PropertyBar propertyBarSpinner;
	PropertyListener propertyBar;

	// touch event related
	private PointF downPoint;
	/**
	 * Together with downPoint, holds the current drag offset in page-view pixels (movePoint minus
	 * downPoint). Both are reset to (0, 0) when a drag ends, so the offset is zero whenever no
	 * drag is in progress.
	 */
	private PointF movePoint;
	private boolean isMoving = false;
	private boolean isTouchActive = false;

	// property bar
	RectF lastRect = new RectF(0, 0, 0, 0);
	/**
	 * When true, the colour bar follows the dragged icon; otherwise the spinner property bar is
	 * re-anchored instead.
	 */
	boolean isPropertyBarActive;
	boolean isPropertyBarChanged;

	/**
	 * Set by applyModify when values are written into the annotation, and cleared by
	 * setAnnotEditing and refreshAnnot; refreshAnnot reads it to decide whether to commit or roll
	 * back.
	 */
	boolean isModified;

	private int selectedIndex;
	/**
	 * Values captured when editing starts or before the edit dialog opens; they are restored on
	 * rollback and become the previous values stored in undo items.
	 */
	private int lastColor;
	private int lastOpacity;
	private int lastIconType;
	private DM_RectF lastBBox;
	private String lastContents;

	// the annotation which is editing
	DM_Annot editingAnnot;
	
	private TextView titleView;
	private Button cancelButton;
	private int borderWidth;
	/**
	 * Receives add requests from addAnnotFromProperties; while it is unset, those requests are
	 * reported as failed.
	 */
	private AnnotEventListener eventListener;

	/**
	 * The colour bar and property bar come from the reader's controller, so the reader must
	 * already exist when this runs; no annotation is being edited yet.
	 */
	TextAnnotHandler(PropertyListener propertyListener) {
		propertyBar = propertyListener;
		app = AppInstance.getInstance();

		context = app.getContext();
		readManager = app.getReader();

		selectedIndex = -1;

		iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setStyle(android.graphics.Paint.Style.STROKE);
		iconPaint.setAntiAlias(true);
		iconPaint.setDither(true);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setPathEffect(AnnotUtil.createDashPathEffect());
		borderPaint.setStrokeWidth(AnnotUtil.getDefaultOpacity());

		downPoint = new PointF();
		movePoint = new PointF();
		menuItems = new ArrayList<Integer>();

		propertyBarOptions = readManager.getController().getColorBar();
		propertyBarSpinner = readManager.getController().getPropertyBar();

		borderWidth = AnnotUtil.getDefaultItemCount();
		editingAnnot = null;
	}

	@Override
	public String getType() {
		return "Text";
	}

	/**
	 * Returns 10 for every handler type and parameter pair.
	 */
	@Override
	public int getSortOrder(int handlerType, AppParams params, AppParams paramsB) {
		return 10;
	}

	/**
	 * Maps a square of side lineWidth from PDF space into page-view space and measures its width,
	 * giving a stroke width that scales with zoom; for example, at a mapping scale of 2, 0.6
	 * becomes 1.2. Math.abs keeps the result positive even if the mapping reverses the rect's
	 * edges.
	 */
	private float scaledWidth(PageView pageView, float lineWidth) {
		RectF rect = new RectF(0, 0, lineWidth, lineWidth);
		pageView.pdfToPageView(rect);
		return Math.abs(rect.width());
	}

	/**
	 * Only the listener can add annotations; props must be a TextAnnotProperties, or the cast
	 * throws. With no listener, the callback (if any) gets a failure result.
	 */
	@Override
	public void addAnnotFromProperties(int eventType, AnnotProperties props, boolean addUndo, AnnotEventCallback callback) {
		AnnotEventListener listener = eventListener;
		if (listener != null) {
			listener.onAnnotEvent(eventType, (TextAnnotProperties) props, addUndo, callback);
		} else if (callback != null) {
			callback.onResult(null, false, null);
		}
	}

	/**
	 * Clears the current selection first if it points at this annotation, so nothing stays
	 * selected after removal. Then it records everything needed to recreate the annotation in an
	 * undo item and hands a delete event to the document manager; DeleteAnnotCallback finishes the
	 * work when that event completes.
	 */
	void deleteAnnot(PageView pageView, DM_Annot annot, boolean sendEvent, AnnotEventCallback callback) {
		if (annot == readManager.getRenderer().getDocManager().getCurrentAnnot()) {
			readManager.getRenderer().getDocManager().setCurrentAnnot(null, false);
		}
		
		DM_Page page = annot.getPage();
		// A detached annotation cannot be deleted; the caller learns this through a failed
		// callback, and no event is sent.
		if (page == null) {
			if (callback != null) {
				callback.onResult(null, false, null);
			}
			return;
		}

		// Keeps the page alive while the asynchronous delete event is outstanding.
		page.retain();
		TA_DelUndoItem undoItem = new TA_DelUndoItem();
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.mNM = annot.getNM();
		undoItem.mReplyTo = annot.getReplyTo();
		undoItem.mColor = annot.getColor();
		undoItem.mOpacity = annot.getOpacity();
		undoItem.mIcon = ((TA_Annot) annot).getIconType();
		undoItem.mBBox = annot.getBBox();
		undoItem.mAuthor = annot.getAuthor();
		undoItem.mContents = annot.getContents();
		undoItem.mModifiedDate = CommonUtil.nowPdfDate();

		// delete annotation event
		TA_DelAnnotEvent event = new TA_DelAnnotEvent(undoItem);
		event.mPageIndex = annot.getPage().getPageIndex();
		readManager.getRenderer().getDocManager().handleJniEvent(2, "Text", event,
				new DeleteAnnotCallback(this, annot, sendEvent, undoItem, pageView, callback));
	}

	/**
	 * Builds and shows the note dialog for one annotation. OK starts disabled; the text watcher,
	 * cancel listener and OK listener take over from there and share this handler's contentEdit
	 * and okButton fields.
	 */
	@TargetApi(11)
	private void showEditDialog(final DM_Annot annot) {
		Activity act = readManager.getController().getActivity();
		View baseView = View.inflate(act, AppResource.getId(AppResource.R2.layout, "rd_note_dialog_edit", R.layout._30500_rd_note_dialog_edit), null);
		titleView = (TextView) baseView.findViewById(AppResource.getId(AppResource.R2.id, "rd_note_dialog_edit_title", R.id.rd_note_dialog_edit_title));
		contentEdit = (EditText) baseView.findViewById(AppResource.getId(AppResource.R2.id, "rd_note_dialog_edit", R.id.rd_note_dialog_edit));
		cancelButton = (Button) baseView.findViewById(AppResource.getId(AppResource.R2.id, "rd_note_dialog_edit_cancel", R.id.rd_note_dialog_edit_cancel));
		okButton = (Button) baseView.findViewById(AppResource.getId(AppResource.R2.id, "rd_note_dialog_edit_ok", R.id.rd_note_dialog_edit_ok));

		baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Dialog alertDlg = new Dialog(act, AppResource.getId(AppResource.R2.style, "rv_dialog_style", R.style.rv_dialog_style));
		alertDlg.setContentView(baseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));	
		
		contentEdit.setMaxLines(10);		
		alertDlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		alertDlg.getWindow().setBackgroundDrawableResource(AppResource.getId(AppResource.R2.drawable, "dlg_title_bg_4circle_corner_white", R.drawable._30500_dlg_title_bg_4circle_corner_white));
		titleView.setText(context.getResources().getString(AppResource.getId(AppResource.R2.string, "fx_string_note", R.string.fx_string_note)));
		
		contentEdit.setEnabled(true);
		contentEdit.setText(annot.getContents());
		// Puts the cursor after the existing text, so typing appends to it.
		contentEdit.setSelection(annot.getContents().length());
		
		okButton.setEnabled(false);
		okButton.setTextColor(context.getResources().getColor(AppResource.getId(AppResource.R2.color, "ux_bg_color_dialog_button_disabled", R.color.ux_bg_color_dialog_button_disabled)));
		contentEdit.addTextChangedListener(new ContentsTextWatcher(this, annot));
		cancelButton.setOnClickListener(new DialogCancelListener(this, alertDlg));
		okButton.setOnClickListener(new DialogOkListener(this, annot, alertDlg));
		
		app.getDataManager().showDialog(alertDlg, null);

		// The dialog is already shown at this point. Annotations by another author, or documents
		// that disallow annotations, get a view-only text box, while the editable case opens the
		// soft keyboard.
		if (CommonUtil.isForeignAuthor(readManager.getRenderer().getDocManager(), annot) || !readManager.getRenderer().getDocManager().canAddAnnot()) {
			// read-only: the contents can be viewed but not edited
			contentEdit.setFocusable(false);
			contentEdit.setLongClickable(false);
			// On newer SDKs, a selection action-mode callback is attached while the box stays
			// enabled; on older ones, the box is disabled outright.
			if (FeatureFlags.sdkVersion >= 11) {
				contentEdit.setCustomSelectionActionModeCallback(new SelectionActionModeCallback(this));
			} else {
				contentEdit.setEnabled(false);
			}
		} else {
			ClickGuard.showSoftInput(contentEdit);
		}
	}

	/**
	 * Records the current values as the previous ones and the cloned properties as the new ones,
	 * then sends a modify event. The empty undo description means applyModify does not write the
	 * values here; the event's callback does. The author alone is set directly, before the event
	 * is sent.
	 */
	@Override
	public void modifyAnnotProperties(DM_Annot annot, AnnotProperties clonedAnnot, boolean addUndo, AnnotEventCallback callback) {
		if (clonedAnnot == null) {
			if (callback != null) {
				callback.onResult(null, false, null);
			}
			return;
		}

		TA_Annot taAnnot = (TA_Annot) annot;

		// save modify property before modifying
		TA_ModifyUndoItem undoItem = new TA_ModifyUndoItem();
		undoItem.mNM = annot.getNM();
		undoItem.setCurrentValue(clonedAnnot);
		undoItem.mIcon = taAnnot.getIconType();
		undoItem.mLastColor = annot.getColor();
		undoItem.mLastOpacity = annot.getOpacity();
		undoItem.mLastBBox = new DM_RectF(annot.getBBox());

		undoItem.mLastContent = annot.getContents();
		undoItem.mLastIcon = taAnnot.getIconType();

		taAnnot.setAuthor(clonedAnnot.getAuthor());
		PageView pageView = readManager.getRenderer().getPageView(annot.getPage().getPageIndex());
		applyModify(pageView, taAnnot, undoItem, true, addUndo, "", callback);
	}

	/**
	 * Starts editing an annotation. It snapshots the values for rollback, builds the property-bar
	 * menu for the user's rights, anchors the bar to the icon on screen, and redraws that area so
	 * the selection frame appears.
	 */
	@Override
	public void setAnnotEditing(DM_Annot annot, boolean reRender) {
		lastColor = annot.getColor();
		lastOpacity = annot.getOpacity();
		lastIconType = ((TA_Annot) annot).getIconType();
		lastBBox = annot.getBBox();
		lastContents = annot.getContents();

		editingAnnot = annot;

		propertyBarSpinner.dismiss();

		menuItems.clear();
		// Menu item ids depend on rights: a document that disallows annotations gets one item,
		// another author's note gets two, and the user's own note gets four.
		if (!readManager.getRenderer().getDocManager().canAddAnnot()) {
			menuItems.add(3);
		} else if (CommonUtil.isForeignAuthor(readManager.getRenderer().getDocManager(), annot)) {
			menuItems.add(3);
			menuItems.add(4);
		} else {
			menuItems.add(6);
			menuItems.add(3);
			menuItems.add(4);
			menuItems.add(2);
		}

		propertyBarSpinner.setMenuItems(menuItems);
		propertyBarSpinner.setActionListener(new AnnotPropertyListener(this, annot));
		RectF rectF = new RectF(annot.getBBox().toRectF());
		// The copy is taken before rectF is converted to display space in place, so orgRect stays
		// in PDF space for the page-view refresh below.
		RectF orgRect = new RectF(rectF);
		if (readManager.getRenderer().getPageView(annot.getPage().getPageIndex()) != null) {
			readManager.getRenderer().getPageView(annot.getPage().getPageIndex()).pdfToPageView(rectF);
			readManager.getRenderer().pageViewToDisplay(annot.getPage().getPageIndex(), rectF);
			propertyBarSpinner.setAnchorRect(rectF);
		}

		DM_Page page = annot.getPage();
		PageView pageView = readManager.getRenderer().getPageView(page.getPageIndex());
		if (pageView != null) {
			readManager.getRenderer().pdfToPageView(page.getPageIndex(), orgRect);
			pageView.refresh(CommonUtil.toRect(orgRect), reRender, false, new ShowAnnotCallback(this, annot));
		} else {
			editingAnnot = annot;
		}

		isModified = false;
	}

	/**
	 * Ends editing. Both bars are dismissed and, if values changed (isModified), they are either
	 * committed or restored from the snapshot depending on refresh; with no page view, or when
	 * refresh is false, the editing annotation is dropped without a redraw.
	 */
	@Override
	public void refreshAnnot(DM_Annot annot, boolean refresh) {
		propertyBarSpinner.dismiss();
		if (isPropertyBarActive) {
			isPropertyBarActive = false;
		}
		propertyBarOptions.dismiss();
		isPropertyBarChanged = true;

		DM_Page page = annot.getPage();
		// An expired page cannot be redrawn, so editing state is dropped without committing or
		// restoring anything.
		if (page.isExpiried()) {
			editingAnnot = null;
			return;
		}

		DM_RectF r = annot.getBBox();
		RectF pageRect = new RectF(r.left, r.top, r.right, r.bottom);

		PageView pageView = readManager.getRenderer().getPageView(page.getPageIndex());
		if (isModified && refresh) {
			// A modify event is sent only if colour, opacity, box or icon differ from the
			// snapshot; a change to the contents alone is applied without one.
			if (lastColor == annot.getColor() && lastOpacity == annot.getOpacity()
					&& lastBBox.equals(annot.getBBox())
					&& lastIconType == ((TA_Annot) annot).getIconType()) {
				updateAnnot(pageView, annot, annot.getColor(), annot.getOpacity(), ((TA_Annot) annot).getIconType(),
						annot.getBBox(), annot.getContents(), false);
			} else {
				updateAnnot(pageView, annot, annot.getColor(), annot.getOpacity(), ((TA_Annot) annot).getIconType(),
						annot.getBBox(), annot.getContents(), true);
			}
		} else if (isModified) {
			annot.setColor(lastColor);
			annot.setOpacity(lastOpacity);
			((TA_Annot) annot).setIconType(lastIconType);
			annot.setBBox(lastBBox);
			annot.setContents(lastContents);
		}
		
		isModified = false;
		if (pageView == null || !refresh) {
			editingAnnot = null;
			return;
		}
		
		readManager.getRenderer().pdfToPageView(page.getPageIndex(), pageRect);
		pageView.refresh(CommonUtil.toRect(pageRect), true, false, new RefreshAnnotCallback(this));
	}

	/**
	 * Draws only the annotation being edited, and only on its own page, shifted by the drag offset
	 * so the icon follows the finger before anything is committed. The icon is filled with its
	 * colour blended toward white by opacity, outlined with a fixed colour at the annotation's
	 * alpha, and framed by a dashed rectangle borderWidth pixels outside it.
	 */
	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
		if (editingAnnot != annot || annot.getPage().getPageIndex() != pageView.getPageIndex()) {
			return;
		}
		canvas.save();
		RectF rectF = new RectF();
		RectF bboxRect = annot.getBBox().toRectF();
		pageView.pdfToPageView(bboxRect);

		bboxRect.offset(movePoint.x - downPoint.x, movePoint.y - downPoint.y);

		iconPaint.setStyle(android.graphics.Paint.Style.FILL);
		iconPaint.setColor(CommonUtil.blendWithWhite(annot.getColor(), annot.getOpacity()));
		canvas.drawPath(IconPathFactory.createPath(((TA_Annot) annot).getIconType(), bboxRect), iconPaint);

		iconPaint.setStyle(android.graphics.Paint.Style.STROKE);
		iconPaint.setStrokeWidth(scaledWidth(pageView, 0.6f));
		iconPaint.setARGB(annot.getOpacity(), 0x5b, 0x5b, 0xa3);
		canvas.drawPath(IconPathFactory.createPath(((TA_Annot) annot).getIconType(), bboxRect), iconPaint);

		float gap = borderWidth;
		rectF.set(bboxRect.left - gap, bboxRect.top - gap, bboxRect.right + gap, bboxRect.bottom + gap);

		// Forces full alpha on the stored colour, and swaps red and blue to convert between the
		// stored colour order and the canvas colour order.
		int color = CommonUtil.swapRedBlue(0xff000000 | annot.getColor());
		borderPaint.setColor(color);
		canvas.drawRect(rectF, borderPaint);

		canvas.restore();
	}
	
	/**
	 * Builds an undo item whose new values are the arguments and whose previous values are the
	 * snapshot fields, then applies it with description "Text". That means the values are always
	 * written to the annotation here; sendEevnt only chooses whether a modify event is also sent.
	 */
	public void updateAnnot(PageView pageView, DM_Annot annot, int color, int opacity, int icon, DM_RectF bbox,
			String contents, boolean sendEevnt) {
		TA_ModifyUndoItem undoItem = new TA_ModifyUndoItem();
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.setCurrentValue(annot);
		undoItem.mNM = annot.getNM();

		RectF rect = new RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
		readManager.getRenderer().pdfToPageView(annot.getPage().getPageIndex(), rect);
		undoItem.mColor = color;
		undoItem.mOpacity = opacity;
		undoItem.mIcon = icon;

		undoItem.mBBox = new DM_RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);
		undoItem.mAuthor = annot.getAuthor();
		undoItem.mContents = contents;
		undoItem.mModifiedDate = CommonUtil.nowPdfDate();
		undoItem.mLastColor = lastColor;
		undoItem.mLastOpacity = lastOpacity;
		undoItem.mLastIcon = lastIconType;
		undoItem.mLastBBox = lastBBox;
		undoItem.mLastContent = lastContents;
		applyModify(pageView, (TA_Annot) annot, undoItem, sendEevnt, true, "Text", null);
	}

	/**
	 * Drives dragging and selection. Code 0 starts a drag on the selected icon, 2 moves it, 1
	 * commits the move, 3 cancels the drag, 100 opens the note dialog or deselects, and 101
	 * toggles selection. viewMotion holds the touch in PDF space for containsPoint, while x and y
	 * stay in page-view pixels for the drag maths.
	 */
	@Override
	public boolean onAnnotTouch(PageView pageView, MotionEvent motionEvent, int pageX, PointF pageMotion, DM_Annot annot) {
		boolean ret = false;
		PointF viewMotion = new PointF(pageMotion.x, pageMotion.y);
		pageView.pageViewToPdf(viewMotion);

		PointF docMotion = new PointF(pageMotion.x, pageMotion.y);
		readManager.getRenderer().pageViewToDisplay(pageView.getPageIndex(), docMotion);
		float x = pageMotion.x;
		float y = pageMotion.y;

		switch (pageX) {
		case 0:
			if (annot == readManager.getRenderer().getDocManager().getCurrentAnnot()) {
				if (pageView.getPageIndex() != annot.getPage().getPageIndex()) {
					break;
				}
				// A drag can start only inside the icon's hit area (its box grown by 10 pixels),
				// and only on the icon that is already selected.
				if (containsPoint(annot, viewMotion)) {
					downPoint.set(x, y);
					movePoint.set(x, y);
					isMoving = true;
					ret = true;
				}
			}
			break;
		// Finishes a drag. The final box is computed from the release point, clamped to the page,
		// and committed via updateAnnot only if the icon actually moved. Drag state is reset on
		// every path through this case.
		case 1: {
			if (isMoving && annot == readManager.getRenderer().getDocManager().getCurrentAnnot()
					&& pageView.getPageIndex() == annot.getPage().getPageIndex()
					&& readManager.getRenderer().getDocManager().canAddAnnot()) {
				RectF aRect = annot.getBBox().toRectF();
				pageView.pdfToPageView(aRect);

				RectF invalidRect = new RectF(aRect);
				RectF newPageBBox = new RectF(aRect);
				invalidRect.offset(movePoint.x - downPoint.x, movePoint.y - downPoint.y);
				newPageBBox.offset(x - downPoint.x, y - downPoint.y);

				// keep the icon inside the page
				float xOffset = 0, yOffset = 0;
				// Clamps the box into the page. For example, with a 500-pixel-wide view and a box
				// moved to 480–520, xOffset is -20 and the box becomes 460–500. If the box is
				// wider than the view, the right-edge check runs last and wins.
				if (newPageBBox.left < 0) {
					xOffset = 0 - newPageBBox.left;
				}
				if (newPageBBox.top < 0) {
					yOffset = 0 - newPageBBox.top;
				}

				if (newPageBBox.right > pageView.getWidth()) {
					xOffset = pageView.getWidth() - newPageBBox.right;
				}
				if (newPageBBox.bottom > pageView.getHeight()) {
					yOffset = pageView.getHeight() - newPageBBox.bottom;
				}

				newPageBBox.offset(xOffset, yOffset);
				invalidRect.union(newPageBBox);
				// Grows the union of the old and new boxes by borderWidth + 3 on each side, so the
				// dashed frame drawn outside the icon is repainted as well.
				invalidRect.inset(0 - borderWidth - 3, 0 - borderWidth - 3);
				pageView.invalidate(CommonUtil.toRect(invalidRect));

				RectF newLocalBBox = new RectF(newPageBBox);
				readManager.getRenderer().pageViewToDisplay(pageView.getPageIndex(), newLocalBBox);

				if (isPropertyBarActive) {
					isPropertyBarChanged = true;
					if (propertyBarOptions.isShowing()) {
						propertyBarOptions.update(newLocalBBox);
					} else {
						propertyBarOptions.show(newLocalBBox, false);
					}
				} else {
					if (propertyBarSpinner.isShowing()) {
						propertyBarSpinner.updateAnchorRect(newLocalBBox);
					} else {
						propertyBarSpinner.setAnchorRect(newLocalBBox);
					}
				}

				// Converts the clamped box back to PDF space, because annotation boxes are stored
				// in PDF coordinates.
				pageView.pageViewToPdf(newPageBBox);

				if (!downPoint.equals(movePoint.x, movePoint.y)) {
					updateAnnot(pageView, annot, annot.getColor(), annot.getOpacity(),
							((TA_Annot) annot).getIconType(), CommonUtil.toDMRectF(newPageBBox),
							annot.getContents(), false);
				}
				ret = true;
			}
			isMoving = false;
			downPoint.set(0, 0);
			movePoint.set(0, 0);
			break;
		}
		// Moves the icon while the finger moves; another author's note cannot be dragged. Only the
		// screen is invalidated here, and the annotation is not changed until the drag is
		// committed. Both bars are hidden during the move.
		case 2: {
			if (isMoving && annot == readManager.getRenderer().getDocManager().getCurrentAnnot()
					&& pageView.getPageIndex() == annot.getPage().getPageIndex()
					&& !CommonUtil.isForeignAuthor(readManager.getRenderer().getDocManager(), annot)
					&& readManager.getRenderer().getDocManager().canAddAnnot()) {
				if (x != movePoint.x || y != movePoint.y) {
					RectF aRect = annot.getBBox().toRectF();
					pageView.pdfToPageView(aRect);

					RectF pageBBox = new RectF(aRect);
					RectF newPageBBox = new RectF(aRect);
					pageBBox.offset(movePoint.x - downPoint.x, movePoint.y - downPoint.y);
					newPageBBox.offset(x - downPoint.x, y - downPoint.y);

					// keep the icon inside the page
					float xOffset = 0, yOffset = 0;
					if (newPageBBox.left < 0) {
						xOffset = 0 - newPageBBox.left;
					}
					if (newPageBBox.top < 0) {
						yOffset = 0 - newPageBBox.top;
					}

					if (newPageBBox.right > pageView.getWidth()) {
						xOffset = pageView.getWidth() - newPageBBox.right;
					}
					if (newPageBBox.bottom > pageView.getHeight()) {
						yOffset = pageView.getHeight() - newPageBBox.bottom;
					}

					newPageBBox.offset(xOffset, yOffset);
					pageBBox.union(newPageBBox);
					pageBBox.inset(0 - borderWidth - 3, 0 - borderWidth - 3);

					pageView.invalidate(CommonUtil.toRect(pageBBox));

					RectF newRect = new RectF(newPageBBox);

					readManager.getRenderer().pageViewToDisplay(pageView.getPageIndex(), newRect);

					if (propertyBarSpinner.isShowing()) {
						propertyBarSpinner.dismiss();
						propertyBarSpinner.updateAnchorRect(newRect);
					}
					if (isPropertyBarActive) {
						isPropertyBarChanged = false;
						propertyBarOptions.dismiss();
					}

					// Stores the clamped position, so the offset never pushes the icon off the
					// page. For example, down at x=100 with the box's left at 30, a move to x=50
					// gives left -20, so xOffset is 20 and movePoint.x becomes 70, leaving the box
					// at left 0.
					movePoint.set(x, y);
					movePoint.offset(xOffset, yOffset);
				}
				ret = true;
			}
			break;
		}
		case 3:
			isMoving = false;
			downPoint.set(0, 0);
			movePoint.set(0, 0);
			break;
		// Rapid repeat clicks are consumed and ignored. A click outside the selected icon, or on
		// another page, deselects it; a click on an unselected note snapshots its values and opens
		// the dialog. A click inside the selected icon changes nothing.
		case 100: {
			if (ClickGuard.isFastClick()) {
				ret = true;
				break;
			}

			if (annot == readManager.getRenderer().getDocManager().getCurrentAnnot()) {
				if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !containsPoint(annot, viewMotion)) {
					readManager.getRenderer().getDocManager().setCurrentAnnot(null, true);
				}
			} else {
				lastColor = annot.getColor();
				lastOpacity = annot.getOpacity();
				lastIconType = ((TA_Annot) annot).getIconType();
				lastBBox = annot.getBBox();
				lastContents = annot.getContents();
				showEditDialog(annot);
			}
			ret = true;
			break;
		}
		// Selects an unselected annotation, or deselects the current one when the touch falls
		// outside it or on another page.
		case 101: {
			if (annot == readManager.getRenderer().getDocManager().getCurrentAnnot()) {
				if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !containsPoint(annot, viewMotion)) {
					readManager.getRenderer().getDocManager().setCurrentAnnot(null, true);
				}
			} else {
				readManager.getRenderer().getDocManager().setCurrentAnnot(annot, true);
			}
			ret = true;
			break;
		}
		default:
			break;
		}
		return ret;
	}

	/**
	 * Page touches are never consumed, with or without annotation rights.
	 */
	@Override
	public boolean onPageTouch(DocumentView documentViewImpl, MotionEvent motionEvent, int pageX, PointF point) {
		if (!readManager.getRenderer().getDocManager().canAddAnnot()) {
			return false;
		}
		return false;
	}

	/**
	 * Runs on every document draw while one of this handler's annotations is selected, so the
	 * property bar (and the colour bar, when active) tracks the icon through scrolling, zooming
	 * and dragging. The drag offset is applied, so the bars follow the finger as well.
	 */
	@Override
	public void onDraw(DocumentView documentView, Canvas canvas) {
		DM_Annot currAnnot = readManager.getRenderer().getDocManager().getCurrentAnnot();
		if (currAnnot == null || currAnnot.getAnnotHandler() != this) {
			return;
		}

		RectF annotRect = currAnnot.getBBox().toRectF();
		PageView pageView = documentView.getPageView(currAnnot.getPage().getPageIndex());
		if (pageView == null) {
			return;
		}

		pageView.pdfToPageView(annotRect);
		annotRect.offset(movePoint.x - downPoint.x, movePoint.y - downPoint.y);

		documentView.pageViewToDisplay(currAnnot.getPage().getPageIndex(), annotRect);
		propertyBarSpinner.updateAnchorRect(annotRect);

		// Cached so the colour bar can be re-anchored to the latest on-screen box.
		lastRect.set(annotRect);

		if (isPropertyBarActive) {
			propertyBarOptions.update(lastRect);
		}
	}

	/**
	 * Expects the point in PDF space and tests it in page-view pixels against the box grown by 10
	 * pixels on each side, which makes small icons easier to hit. For example, a box spanning
	 * 100–120 accepts 125. With no page view, the raw PDF box is tested without the margin.
	 */
	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) {
		DM_RectF bbox = getBoundingBox(annot);
		RectF rect = bbox.toRectF();
		PointF localPt = new PointF(point.x, point.y);

		PageView pageView = readManager.getRenderer().getPageView(annot.getPage().getPageIndex());
		if (pageView != null) {
			pageView.pdfToPageView(localPt);
			pageView.pdfToPageView(rect);

			rect.inset(-10.0f, -10.0f);
		}

		if (rect.contains(localPt.x, localPt.y)) {
			return true;
		}
		return false;
	}

	/**
	 * With sendEvent, a modify event is sent and ModifyAnnotCallback receives addUndo, the undo
	 * item and the caller's callback. A non-empty undoDescription also writes the new values into
	 * the annotation at once and marks the document modified. Without an event, the old and new
	 * areas are invalidated here so the moved or restyled icon repaints.
	 */
	protected void applyModify(PageView pageView, TA_Annot annot, final TA_ModifyUndoItem undoItem,
			boolean sendEvent, boolean addUndo, String undoDescription, AnnotEventCallback callback) {
		if (sendEvent) {
			TA_ModifyAnnotEvent event = new TA_ModifyAnnotEvent(undoItem);
			event.mPageIndex = annot.getPage().getPageIndex();
			readManager.getRenderer().getDocManager().handleJniEvent(2, "Text", event,
					new ModifyAnnotCallback(this, addUndo, undoItem, annot, undoDescription, callback));
		}

		if (!undoDescription.equals("")) {

			// Captures the box before it is overwritten, so the old position is repainted as well.
			RectF aRect = annot.getBBox().toRectF();

			annot.setColor(undoItem.mColor);
			annot.setOpacity(undoItem.mOpacity);

			annot.setIconType(undoItem.mIcon);
			annot.setContents(undoItem.mContents);
			annot.setBBox(new DM_RectF(undoItem.mBBox));
			annot.setModifiedDate(CommonUtil.nowPdfDate());
			annot.getPage().annotModified(annot);
			readManager.getRenderer().getDocManager().setModified(true);
			isModified = true;

			if (!sendEvent) {
				RectF bbox = annot.getBBox().toRectF();

				if (pageView != null) {
					pageView.pdfToPageView(bbox);
					pageView.pdfToPageView(aRect);

					bbox.union(aRect);
					bbox.inset(0 - AnnotUtil.getDefaultItemCount() - 3, 0 - AnnotUtil.getDefaultItemCount() - 3);
					pageView.invalidate(CommonUtil.toRect(bbox));
				}
			}
		}
	}

	@Override
	public DM_RectF getBoundingBox(DM_Annot annot) {
		return annot.getBBox();
	}

	/**
	 * Resolves the page view from the annotation's page and forwards addUndo as the sendEvent
	 * flag.
	 */
	@Override
	public void deleteAnnot(DM_Annot annot, boolean addUndo, AnnotEventCallback callback) {
		int pageIndex = annot.getPage().getPageIndex();
		PageView pageView = readManager.getRenderer().getPageView(pageIndex);
		deleteAnnot(pageView, annot, addUndo, callback);
	}

	/**
	 * Accepts every annotation it is offered.
	 */
	@Override
	public boolean canHandle(DM_Annot annot) {
		return true;
	}

	public void setEventListener(AnnotEventListener annotEventListener) {
		eventListener = annotEventListener;
	}
	
	/**
	 * Incoming colours are in the opposite red/blue order to stored ones, so the colour is swapped
	 * before comparing and storing. A value equal to the current colour, or a selection owned by
	 * another handler, does nothing. The change is written directly without a modify event.
	 */
	public void changeColor(int color){
		DM_Annot annot = readManager.getRenderer().getDocManager().getCurrentAnnot();

		if (annot == null) {
			return;
		}

		Logger.debug("==/", "TA_AnnotHandler/onColorValueChanged(), color:" + color);
		Logger.debug("==/", "TA_AnnotHandler/onColorValueChanged(), color2:" + CommonUtil.swapRedBlue(CommonUtil.swapRedBlue(color)));
		
		if (annot == null || annot.getAnnotHandler() != this ||
				(CommonUtil.swapRedBlue(color) == annot.getColor())) {
			return;
		}
		
		PageView pageView = readManager.getRenderer().getPageView(annot.getPage().getPageIndex());
		updateAnnot(pageView, annot, CommonUtil.swapRedBlue(color), annot.getOpacity(),
				((TA_Annot) annot).getIconType(), annot.getBBox(), ((TA_Annot) annot).getContents(),
				false);
	}
	
	/**
	 * Opacity arrives as a percentage and is converted to an alpha value before comparing; an
	 * unchanged value is ignored.
	 */
	public void changeOpacity(int opacity){		
		DM_Annot annot = readManager.getRenderer().getDocManager().getCurrentAnnot();

		if (annot == null || annot.getAnnotHandler() != this ||
				(CommonUtil.percentToAlpha(opacity) == annot.getOpacity())) {
			return;
		}

		PageView pageView = readManager.getRenderer().getPageView(annot.getPage().getPageIndex());
		updateAnnot(pageView, annot, annot.getColor(), CommonUtil.percentToAlpha(opacity),
				((TA_Annot) annot).getIconType(), annot.getBBox(), ((TA_Annot) annot).getContents(),
				false);
	}
	
	/**
	 * Icon changes are ignored while a drag is in progress, because drawing during a drag relies
	 * on the current icon path and drag offset.
	 */
	public void changeIconType(int iconType){
		DM_Annot annot = readManager.getRenderer().getDocManager().getCurrentAnnot();

		if (annot == null || annot.getAnnotHandler() != this || isMoving ||
				(iconType == ((TA_Annot) annot).getIconType())) {
			return;
		}

		PageView pageView = readManager.getRenderer().getPageView(annot.getPage().getPageIndex());
		updateAnnot(pageView, annot, annot.getColor(), annot.getOpacity(),
				iconType, annot.getBBox(), ((TA_Annot) annot).getContents(),
				false);
	}	
}
