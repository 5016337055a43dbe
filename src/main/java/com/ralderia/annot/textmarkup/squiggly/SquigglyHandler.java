/*
 * Handles squiggly text-markup annotations in the reader: selection, the edit-mode frame and wavy
 * underline, colour and opacity editing with undo, deletion and creation. setAnnotEditing takes a
 * snapshot of the original colour and opacity and builds the popup menu. setColor and setOpacity
 * then change the current annotation live. refreshAnnot, on deselection, either commits the change
 * through modifyAnnot or restores the snapshot. Modifications and deletions go to the document as
 * events through handleJniEvent, and ModifyCallback or DeleteCallback finishes the work when the
 * result arrives. Paths and points are fields reused on every draw, so drawing methods must not
 * overlap.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.annot.textmarkup.TextMarkupAnnot;
import com.ralderia.annot.textmarkup.TextMarkupAnnotBase;
import com.ralderia.annot.tm.common.TextMarkupDrawer;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.propertybar.PropertyBar;

import java.util.ArrayList;

public class SquigglyHandler implements AnnotHandler {
	private Paint strokePaint;
	/**
	 * Reusable scratch rectangle for device-space bounds in onDraw and drawAnnot.
	 */
	private RectF boundsF;
	private Rect boundsRect;

	/**
	 * Start and end of the wavy line, first set in page space and then converted in place to
	 * device space.
	 */
	private PointF wavePointA;
	private PointF wavePointB;
	/**
	 * Per-step advance along the line; offsetUp and offsetDown are this step rotated either way,
	 * and they give the zigzag peaks.
	 */
	private PointF stepVector;
	private PointF offsetUp;
	private PointF offsetDown;
	Context context;
	/**
	 * Pixels by which the selection frame is grown on every side in drawAnnot and
	 * refreshAnnotRect.
	 */
	private int rectInset;
	/**
	 * Annotation whose frame and wave drawAnnot paints; drawAnnot draws nothing for any other
	 * annotation.
	 */
	DM_Annot editingAnnot;

	/**
	 * colorRgb, opacity and color hold the values last chosen through setColor or setOpacity;
	 * color packs the opacity into the top byte.
	 */
	private int colorRgb;
	private int opacity;
	private int color;
	/**
	 * Set by a live colour or opacity change and cleared in refreshAnnot, which uses it to decide
	 * whether to commit or revert.
	 */
	private boolean colorChanged;
	/**
	 * Colour and opacity the annotation had when editing began, used for the undo item and for
	 * reverting.
	 */
	private int undoColor;
	private int undoOpacity;
	private String undoContents;
	boolean propBarActive;
	ColorBar propertyBar;
	PropertyListener propBarListener;
	PropertyBar popupMenu;
	private ArrayList<Integer> menuItems;
	private String author;
	private SquigglyTool editor;
	private Path wavePath;
	private Paint quadPaint;
	private ReadController readView;
	/**
	 * Sized to the preset palette so MenuClickListener can copy all presets in before putting the
	 * custom colour in slot 0.
	 */
	int[] colorChoices = new int[ColorBar.PRESET_COLORS.length];

	{
		// The instance initializer runs before any constructor body, so the paints, scratch
		// objects and popup menu exist as soon as the handler is created.
		this.context = AppInstance.getInstance().getContext();
		this.rectInset = AnnotUtil.getDefaultItemCount();
		this.strokePaint = new Paint();
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(AnnotUtil.getDefaultOpacity());
		this.strokePaint.setPathEffect(AnnotUtil.createDashPathEffect());
		this.boundsF = new RectF();
		this.boundsRect = new Rect();
		this.wavePointA = new PointF();
		this.wavePointB = new PointF();
		this.stepVector = new PointF();
		this.offsetUp = new PointF();
		this.offsetDown = new PointF();
		this.wavePath = new Path();
		this.quadPaint = new Paint();
		this.quadPaint.setStyle(Paint.Style.STROKE);
		this.quadPaint.setAntiAlias(true);
		this.menuItems = new ArrayList<Integer>();
		this.popupMenu = AppInstance.getInstance().getReader().getController().getPropertyBar();
		this.popupMenu.setMenuItems(this.menuItems);
		this.readView = AppInstance.getInstance().getReader();
	}

	// Draws a zigzag line from the start point to the end point, alternating between the two rotated offsets.
	private void drawSquigglyLine(Canvas canvas, float startX, float startY, float endX, float endY, Paint paint)
	{
		// The segment is cut into eighths, and each eighth is rescaled against the stroke width,
		// so the zigzag's pitch follows the line thickness rather than the segment length.
		this.stepVector.set((endX - startX) / 8.0F, (endY - startY) / 8.0F);
		TextMarkupDrawer.scaleToLength(this.stepVector, paint.getStrokeWidth());
		this.offsetUp.set(this.stepVector);
		this.offsetDown.set(this.stepVector);
		TextMarkupDrawer.rotate(TextMarkupDrawer.ANGLE / 2.0D, this.offsetUp);
		TextMarkupDrawer.rotate(-TextMarkupDrawer.ANGLE / 2.0D, this.offsetDown);
		this.wavePath.moveTo(startX + this.offsetUp.x, startY + this.offsetUp.y);
		float minX;
		float maxX;
		float minY;
		float maxY;
		// The bounding box of the segment is what stops the loops below: they end as soon as the
		// next point leaves it.
		if (startX < endX)
			minX = startX;
		else
			minX = endX;
		if (startX > endX)
			maxX = startX;
		else
			maxX = endX;
		if (startY < endY)
			minY = startY;
		else
			minY = endY;
		if (startY > endY)
			maxY = startY;
		else
			maxY = endY;
		// A vertical segment advances y and keeps x fixed; every other segment advances x by two
		// steps per vertex, with y held at its first value.
		if (startX == endX)
		{
			float x = startX + this.stepVector.x * 2.0F;
			float y = startY;
			int step = 1;
			while ((x >= minX) && (x <= maxX) && (y >= minY) && (y <= maxY))
			{
				y += this.stepVector.y * 2.0F;
				// Vertices alternate between the up and down offsets; step starts at 1, so the
				// first vertex uses offsetDown, and the path starts at offsetUp.
				boolean even = step % 2 == 0;
				this.wavePath.lineTo(x + (even ? this.offsetUp.x : this.offsetDown.x), (even ? this.offsetUp.y : this.offsetDown.y) + y);
				step++;
			}
		} else {
			float y = startY + this.stepVector.y * 2.0F;
			float x = startX;
			int step = 1;
			while ((x >= minX) && (x <= maxX) && (y >= minY) && (y <= maxY))
			{
				x += this.stepVector.x * 2.0F;
				boolean even = step % 2 == 0;
				this.wavePath.lineTo(x + (even ? this.offsetUp.x : this.offsetDown.x), (even ? this.offsetUp.y : this.offsetDown.y) + y);
				step++;
			}
		}
		canvas.drawPath(this.wavePath, paint);
		// The path is a shared field, so it is rewound after drawing; without this, each call
		// would redraw every earlier wave.
		this.wavePath.rewind();
	}

	/**
	 * Rounds the rectangle outward to whole pixels, then grows it by inset on each side. For
	 * example, (10.2, 5.7, 20.1, 9.0) rounds to (10, 5, 21, 9), and an inset of 2 gives (8, 3, 23,
	 * 11).
	 */
	private Rect expandedRect(RectF rectF, int inset)
	{
		Rect rect = new Rect();
		rectF.roundOut(rect);
		rect.inset(-inset, -inset);
		return rect;
	}

	@Override
	public String getType() {
		return "Squiggly";
	}

	String getAnnotName() { return getType(); }

	/**
	 * Live preview of a colour choice on the current annotation: the new RGB, after swapRedBlue,
	 * is kept with the annotation's existing opacity in the top byte. For example, RGB 0x0000FF at
	 * opacity 0x80 gives 0x800000FF. Nothing changes, and colorChanged stays as it was, if that
	 * packed value equals the current colour.
	 */
	public void setColor(int newColor)
	{
		DM_Annot currentAnnot = this.readView.getRenderer().getDocument().getCurrentAnnot();
		if (currentAnnot != null)
		{
			this.colorRgb = (0xFFFFFF & CommonUtil.swapRedBlue(newColor));
			this.opacity = currentAnnot.getOpacity();
			this.color = (this.colorRgb | this.opacity << 24);
			if (currentAnnot.getColor() != this.color)
			{
				this.colorChanged = true;
				currentAnnot.setColor(this.color);
				currentAnnot.setOpacity(this.opacity);
				// The stroke paint for the frame is forced fully opaque, while the wave paint
				// keeps the annotation's alpha.
				this.strokePaint.setColor(0xFF000000 | CommonUtil.swapRedBlue(this.color));
				this.quadPaint.setColor(CommonUtil.swapRedBlue(this.color));
				refreshAnnotRect(currentAnnot);
			}
		}
	}

	@Override
	public void setAnnotEditing(DM_Annot annot, boolean needRefresh)
	{
		DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
		// Taken before any live change so refreshAnnot can detect a change and revert it, and
		// modifyAnnot can record the undo values.
		this.undoColor = annot.getColor();
		this.undoOpacity = annot.getOpacity();
		this.strokePaint.setColor(CommonUtil.swapRedBlue(annot.getColor()));
		this.quadPaint.setColor(CommonUtil.swapRedBlue(0xFFFFFF & annot.getColor() | annot.getOpacity() << 24));
		this.propertyBar = AppInstance.getInstance().getReader().getController().getColorBar();
		// The colour bar is fetched afresh from the controller on each selection and made
		// non-editable before any menu action shows it.
		this.propertyBar.setEditable(false);
		this.author = annot.getAuthor();
		updateMenuItems(annot);
		this.popupMenu.setMenuItems(this.menuItems);
		this.popupMenu.setActionListener(new MenuClickListener(this, annot, document));
		RectF bbox = annot.getBBox().toRectF();
		PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
		if (pageView != null)
		{
			pageView.toDeviceRect(bbox);
			Rect rect = expandedRect(bbox, 0);
			AppInstance.getInstance().getReader().getRenderer().isRectVisible(pageView.getPageIndex(), bbox);
			// The page view is refreshed with a render callback attached; editingAnnot is set
			// directly here only when the page has no view.
			pageView.refresh(rect, needRefresh, false, new SquigglyRenderCallback(this, annot, document));
		}
		else
		{
			this.editingAnnot = annot;
		}
		// The anchor is set even when there is no page view, in which case bbox is still in page
		// coordinates.
		this.popupMenu.setAnchorRect(bbox);
	}

	/**
	 * Rebuilds the shared menu list from scratch, in a fixed order. Copy (1) comes first if the
	 * document allows copying. A document that forbids adding annotations offers only 3 after it.
	 * A foreign author's annotation in a shared review file gets 3 and 4. Otherwise the order is
	 * 6, 3, 4, 2, so a copyable document with the user's own annotation gives [1, 6, 3, 4, 2].
	 */
	public void updateMenuItems(DM_Annot annot)
	{
		DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
		this.menuItems.clear();
		if (AppInstance.getInstance().getReader().getRenderer().getDocument().canCopy())
			this.menuItems.add(Integer.valueOf(1));
		if (!document.canAddAnnot())
		{
			this.menuItems.add(Integer.valueOf(3));
			return;
		}
		if ((document.isShareReviewFile()) && (CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getRenderer().getDocument(), annot)))
		{
			this.menuItems.add(Integer.valueOf(3));
			this.menuItems.add(Integer.valueOf(4));
		}
		else
		{
			this.menuItems.add(Integer.valueOf(6));
			this.menuItems.add(Integer.valueOf(3));
			this.menuItems.add(Integer.valueOf(4));
			this.menuItems.add(Integer.valueOf(2));
		}
	}

	@Override
	public int getSortOrder(int type, AppParams params, AppParams extraParams) {
		return 10;
	}

	@Override
	public void deleteAnnot(DM_Annot annot, boolean addUndo, AnnotEventCallback callback)
	{
		// Boxing picks the package-private Boolean overload without unboxing; passing the
		// primitive here would resolve back to this same method.
		deleteAnnot(annot, Boolean.valueOf(addUndo), callback);
	}

	@SuppressLint("WrongCall")
	@Override
	public void onDraw(DocumentView documentView, Canvas canvas)
	{
		DM_Annot currentAnnot = AppInstance.getInstance().getReader().getRenderer().getDocument().getCurrentAnnot();
		if (currentAnnot != null) {
			if (currentAnnot.getAnnotHandler() == this)
			{
				// Keeps the popup menu, and the colour bar while active, anchored to the selected
				// annotation's current device rectangle on every redraw.
				this.boundsF.set(currentAnnot.getBBox().toRectF());
				PageView pageView = documentView.getPageView(currentAnnot.getPage().getPageIndex());
				if (pageView != null)
				{
					pageView.toDeviceRect(this.boundsF);
					documentView.isRectVisible(pageView.getPageIndex(), this.boundsF);
					if (this.propBarActive)
						this.propertyBar.update(this.boundsF);
					this.popupMenu.updateAnchorRect(this.boundsF);
				}
			}
		}
	}

	@Override
	public boolean onAnnotTouch(PageView pageView, MotionEvent event, int action, PointF point, DM_Annot annot) {

		boolean handled = false;
		PointF pagePoint = new PointF(point.x, point.y);
		pageView.toPagePoint(pagePoint);
		switch (action)
		{
		default:
			break;
		// Only action 100 is handled. Tapping the selected annotation off its hit area, or on
		// another page, clears the selection; tapping any other annotation selects it. Both cases
		// report the touch as consumed.
		case 100:
			if (annot == AppInstance.getInstance().getReader().getRenderer().getDocument().getCurrentAnnot())
			{
				if ((pageView.getPageIndex() != annot.getPage().getPageIndex()) || (!hitTest(annot, pagePoint)))
				{
					AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, true);
				}
			}
			else AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(annot, true);
			handled = true;
		}
		return handled;
	}

	void setPropertyBar(PropertyListener listener)
	{
		this.propBarListener = listener;
	}

	/**
	 * The back key is consumed only while this handler is the current one; it clears the
	 * selection. All other keys pass through.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		if ((AppInstance.getInstance().getReader().getAnnotManager().getCurrentHandler() == this) &&
				(keyCode == KeyEvent.KEYCODE_BACK))
		{
			AppInstance.getInstance().getReader().getRenderer().getDocument().setCurrentAnnot(null, true);
		}
		else
			handled = false;
		return handled;
	}

	@Override
	public boolean canHandle(DM_Annot annot) {
		return true;
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF point) {
		return getBounds(annot).contains(point.x, point.y);
	}

	@Override
	public boolean onPageTouch(DocumentView documentView, MotionEvent event, int action,
			PointF point) {
		return false;
	}

	@Override
	public DM_RectF getBoundingBox(DM_Annot annot)
	{
		return annot.getBBox();
	}

	/**
	 * Live preview of an opacity change: the annotation's current RGB is kept and the new opacity
	 * is packed into the top byte. Nothing happens if the opacity is unchanged, even if colour
	 * bits differ.
	 */
	public void setOpacity(int newOpacity)
	{
		DM_Annot currentAnnot = this.readView.getRenderer().getDocument().getCurrentAnnot();
		if (currentAnnot != null)
		{
			this.colorRgb = (0xFFFFFF & currentAnnot.getColor());
			this.opacity = newOpacity;
			this.color = (this.colorRgb | this.opacity << 24);
			if (currentAnnot.getOpacity() != this.opacity)
			{
				this.colorChanged = true;
				currentAnnot.setColor(this.color);
				currentAnnot.setOpacity(this.opacity);
				this.strokePaint.setColor(0xFF000000 | CommonUtil.swapRedBlue(this.color));
				this.quadPaint.setColor(CommonUtil.swapRedBlue(this.color));
				refreshAnnotRect(currentAnnot);
			}
		}
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean needRefresh)
	{
		AppInstance.getInstance().getReader().getRenderer().getDocument();
		this.popupMenu.dismiss();
		// Deselection resets per-selection state: the menu is hidden, the author is cleared and
		// the colour bar is marked inactive.
		this.author = "";
		if (this.propBarActive)
			this.propBarActive = false;
		// On an expired page nothing is committed, reverted or repainted; only editingAnnot is
		// cleared.
		if (!annot.getPage().isExpiried())
		{
			if ((this.colorChanged) && (needRefresh))
			{
				// A change is committed only if it actually differs from the starting values. A
				// change made and then undone by hand (for example red, then back to the original)
				// commits nothing, but colorChanged is still cleared.
				if ((this.undoColor != this.color) || (this.undoOpacity != this.opacity))
					modifyAnnot(annot, this.colorRgb, this.opacity, null, true, null);
			}
			else if (this.colorChanged)
			{
				// Deselecting without a refresh discards the preview and restores the colours
				// taken when editing began.
				annot.setColor(this.undoColor);
				annot.setOpacity(this.undoOpacity);
			}
			this.colorChanged = false;
			if (needRefresh)
			{
				PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
				if (pageView != null)
				{
					RectF bbox = annot.getBBox().toRectF();
					pageView.toDeviceRect(bbox);
					Rect rect = expandedRect(bbox, 0);
					pageView.refresh(rect, needRefresh, false, new SquigglyDeselectCallback(this));
					// Returning here skips clearing editingAnnot; only the path with no view or no
					// refresh clears it directly.
					return;
				}
			}
		}
		this.editingAnnot = null;
	}

	@Override
	public void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties, boolean addUndo, AnnotEventCallback callback)
	{
		if (properties != null)
		{
			// Snapshots the current values for undo before any are overwritten; contents and
			// author are applied at once, before the modify event is dispatched.
			this.undoColor = annot.getColor();
			this.undoOpacity = annot.getOpacity();
			this.undoContents = annot.getContents();
			annot.setContents(properties.getContents());
			annot.setAuthor(properties.getAuthor());
			// The paints are updated only when this annotation is the one being drawn in edit
			// mode, so the frame and wave match the new colour.
			if (this.editingAnnot == annot)
			{
				int newColor = properties.getColor() | properties.getOpacity() << 24;
				this.strokePaint.setColor(0xFF000000 | CommonUtil.swapRedBlue(newColor));
				this.quadPaint.setColor(CommonUtil.swapRedBlue(newColor));
			}
			modifyAnnot(annot, properties.getColor(), properties.getOpacity(), properties.getModifiedDate(), addUndo, callback);
		}
	}

	/**
	 * Applies the change, builds an undo item with both old and new values, and sends a modify
	 * event whose ModifyCallback finishes the work. A null modifiedDate marks the interactive
	 * path, where the colour built by setColor or setOpacity is written and the time is stamped
	 * now. A given date applies the passed colour and opacity instead. Nothing happens if the
	 * annotation has no page.
	 */
	private void modifyAnnot(DM_Annot annot, int redoColor, int redoOpacity, String modifiedDate, boolean addUndo, AnnotEventCallback callback)
	{
		DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
		DM_Page page = annot.getPage();
		if (page != null)
		{
			if (modifiedDate == null)
			{
				modifiedDate = CommonUtil.nowPdfDate();
				annot.setColor(this.color);
			}
			else
			{
				annot.setColor(redoColor | redoOpacity << 24);
				annot.setOpacity(redoOpacity);
			}
			annot.setModifiedDate(modifiedDate);
			SQG_ModifyUndoItem undoItem = new SQG_ModifyUndoItem();
			undoItem.setCurrentValue(annot);
			undoItem.mRedoColor = redoColor;
			undoItem.mRedoOpacity = redoOpacity;
			undoItem.mRedoContents = annot.getContents();
			undoItem.mUndoColor = this.undoColor;
			undoItem.mUndoOpacity = this.undoOpacity;
			// The undo side reads fields set by setAnnotEditing or modifyAnnotProperties, so one
			// of them must run first for these values to belong to this annotation.
			undoItem.mUndoContents = this.undoContents;
			document.handleJniEvent(2, getAnnotName(), new SQG_ModifyEvent(undoItem), new ModifyCallback(this, document, annot, addUndo, undoItem, callback));
		}
	}

	@Override
	public void addAnnotFromProperties(int pageIndex, AnnotProperties properties, boolean addUndo, AnnotEventCallback callback)
	{
		// Without an editor nothing is created and the callback is never called.
		if (this.editor != null)
		{
			if ((properties instanceof TextMarkupAnnot))
			{
				this.editor.editAnnot(pageIndex, addUndo, properties, null, ((TextMarkupAnnot) properties).getMarkupData(), null, callback);
			}
			else
			{
				// Any properties object that is not a TextMarkupAnnot must be a
				// TextMarkupAnnotBase, or the cast throws ClassCastException.
				TextMarkupAnnotBase markupProperties = TextMarkupAnnotBase.class.cast(properties);
				SquigglyEditParams params = this.editor.params;
				PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(properties.getPageIndex());
				// The edit is begun and committed in one pass over the selection's character range.
				params.reset();
				params.enabled = true;
				params.start = markupProperties.getSelection().getStart();
				params.end = markupProperties.getSelection().getEnd();
				this.editor.setActive(true);
				this.editor.beginEdit(pageView, params);
				this.editor.commitEdit(pageView, params, callback);
			}
		}
	}

	public void setEditor(SquigglyTool squigglyEditor)
	{
		this.editor = squigglyEditor;
	}

	/**
	 * Clears the selection first without a repaint, then snapshots everything needed to restore
	 * the annotation (values, page index, rects and quad points) into the undo item before
	 * dispatching the delete event. The annotation must be an SQG_Annot, or the cast throws.
	 */
	void deleteAnnot(DM_Annot annot, Boolean addUndo, AnnotEventCallback callback)
	{
		DM_Document document = AppInstance.getInstance().getReader().getRenderer().getDocument();
		if (annot == document.getCurrentAnnot())
			document.setCurrentAnnot(null, false);
		SQG_Annot squigglyAnnot = (SQG_Annot)annot;
		DM_Page page = annot.getPage();
		// The page is held only while the snapshot is built and the event is dispatched;
		// DeleteCallback retains it again when the result arrives.
		page.retain();
		SQG_DeleteUndoItem undoItem = new SQG_DeleteUndoItem();
		undoItem.setCurrentValue(annot);
		undoItem.mPageIndex = page.getPageIndex();
		undoItem.mRectCount = squigglyAnnot.mRectCount;
		undoItem.setRectFs(squigglyAnnot.getRectFs());
		undoItem.setQuadPoints(squigglyAnnot.getQuadPoints());
		document.handleJniEvent(2, getAnnotName(), new SQG_DeleteEvent(undoItem), new DeleteCallback(this, annot, document, addUndo, undoItem, callback));
		page.release();
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
		// Draws only for the annotation in edit mode and only on its own page. It draws a dashed
		// frame around the whole box, then a wave for each text rectangle that falls inside the
		// canvas clip.
		if ((annot != null) && (annot.getPage().getPageIndex() == pageView.getPageIndex()) && (this.editingAnnot == annot))
		{
			RectF bbox = annot.getBBox().toRectF();
			pageView.toDeviceRect(bbox);
			Rect frameRect = expandedRect(bbox, this.rectInset);
			canvas.save();
			canvas.drawRect(frameRect, this.strokePaint);
			canvas.restore();
			Rect clipBounds = canvas.getClipBounds();
			ArrayList<RectF> rectFs = ((SQG_Annot)this.editingAnnot).getRectFs();
			ArrayList<QuadPoint> quadPoints = ((SQG_Annot)this.editingAnnot).getQuadPoints();
			int i = 0;
			for (RectF rectF : rectFs) {
				this.boundsF.set(rectF);
				pageView.toDeviceRect(this.boundsF);
				this.boundsF.round(this.boundsRect);
				// Rectangles and quad points are paired by index; rectangles beyond the quad-point
				// list, or outside the clip, get no wave.
				if ((boundsRect.intersect(clipBounds)) && (i < quadPoints.size()))
				{
					QuadPoint quadPoint = quadPoints.get(i);
					TextMarkupDrawer.applyLineWidth(AppInstance.getInstance().getReader().getRenderer(), pageView, this.quadPaint, quadPoint.pointA.y, quadPoint.pointC.y);
					// The wave runs an eighth of the line height inside the bottom edge.
					if (quadPoint.pointC.y != quadPoint.pointD.y)
						if (quadPoint.pointA.x < quadPoint.pointC.x) {
							this.wavePointA.x = (quadPoint.pointC.x - (quadPoint.pointC.x - quadPoint.pointA.x) / 8.0F);
							this.wavePointA.y = quadPoint.pointC.y;
							this.wavePointB.x = this.wavePointA.x;
							this.wavePointB.y = quadPoint.pointD.y;
						} else {
							this.wavePointA.x = (quadPoint.pointC.x + (quadPoint.pointA.x - quadPoint.pointC.x) / 8.0F);
							this.wavePointA.y = quadPoint.pointC.y;
							this.wavePointB.x = this.wavePointA.x;
							this.wavePointB.y = quadPoint.pointD.y;
						}
					else if (quadPoint.pointA.y > quadPoint.pointC.y) {
						this.wavePointA.x = quadPoint.pointC.x;
						this.wavePointA.y = (quadPoint.pointC.y + (quadPoint.pointA.y - quadPoint.pointC.y) / 8.0F);
						this.wavePointB.x = quadPoint.pointD.x;
						this.wavePointB.y = this.wavePointA.y;
					} else {
						this.wavePointA.x = quadPoint.pointC.x;
						this.wavePointA.y = (quadPoint.pointC.y - (quadPoint.pointC.y - quadPoint.pointA.y) / 8.0F);
						this.wavePointB.x = quadPoint.pointD.x;
						this.wavePointB.y = this.wavePointA.y;
					}
					// The endpoints are computed in page space and only then mapped to device
					// space, so the one-eighth offset scales with zoom.
					pageView.toDevicePoint(this.wavePointA);
					pageView.toDevicePoint(this.wavePointB);
					canvas.save();
					drawSquigglyLine(canvas, this.wavePointA.x, this.wavePointA.y, this.wavePointB.x, this.wavePointB.y, this.quadPaint);
					canvas.restore();
				}
				i++;
			}
		}
	}

	private void refreshAnnotRect(DM_Annot annot)
	{
		PageView pageView = readView.getRenderer().getPageView(annot.getPage().getPageIndex());
		if (pageView != null)
		{
			RectF bbox = annot.getBBox().toRectF();
			pageView.toDeviceRect(bbox);
			// Invalidates the frame area plus one extra pixel on each side, so the anti-aliased
			// dashed frame edges are repainted as well.
			Rect rect = expandedRect(bbox, this.rectInset);
			rect.inset(-1, -1);
			pageView.invalidate(rect);
		}
	}

	final int getCustomColor()
	{
		// A stored value of 0 is treated as unset and falls back to the first preset colour.
		int customColor = AnnotUtil.getAnnotInt(getAnnotName(), "CUSTOMCOLOR");
		if (customColor == 0)
			customColor = ColorBar.PRESET_COLORS[0];
		return customColor;
	}

}
