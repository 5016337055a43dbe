/*
 * Handles underline annotations in the reader. It selects and deselects them, draws the dashed
 * selection frame and a preview underline, drives the context menu and color bar, and turns
 * deletions and property changes into document events whose callbacks update the page and the undo
 * stack. While an annotation is selected, setColor and setOpacity change it in place and set
 * colorChanged. refreshAnnot later either commits that change through modifyAnnot or writes back
 * the values saved by setAnnotEditing. originalColor, originalOpacity and originalContents must
 * therefore be captured before any edit, so the modify undo item can restore them.
 */
package com.ralderia.annot.textmarkup.underline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.annot.textmarkup.TextMarkupAnnot;
import com.ralderia.annot.textmarkup.TextMarkupAnnotBase;
import com.ralderia.annot.tm.common.TextMarkupDrawer;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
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

@SuppressLint("WrongCall")
public class UnderlineHandler implements AnnotHandler{
	Context context;
	private Paint paint;
	private Rect rect;
	private RectF rectF;
	private PointF aPointF;
	private PointF lineEnd;
	private Paint linePaint;
	/**
	 * mColor holds the RGB part in stored (red/blue-swapped) order, mOpacity holds the alpha byte,
	 * and mColorWithOpacity holds both as alpha<<24 | RGB; setColor, setOpacity and refreshAnnot
	 * rely on the three agreeing.
	 */
	private int mColor;
	private int mOpacity;
	private int mColorWithOpacity;
	private int borderWidth;
	private String mAuthor;
	private UndoDispatcher undoHandler;
	private ReadController readManager;
	private ArrayList<Integer> mMenuItems;
	PropertyBar menu;
	ColorBar colorBar;
	/**
	 * Scratch palette: the property listener copies the default colors here, then replaces the
	 * first slot with the stored custom color.
	 */
	int[] colorItems = new int[ColorBar.DEFAULT_COLORS.length];
	PropertyListener mPropertyBar;
	/**
	 * The annotation that drawAnnot paints with a frame and preview underline; it is cleared when
	 * the annotation is released or its page has expired.
	 */
	DM_Annot editingAnnot;
	/**
	 * Marks a color or opacity change made through the color bar that is not yet committed.
	 */
	private boolean colorChanged;
	private int originalColor;
	private int originalOpacity;
	private String originalContents;
	/**
	 * Set while the color bar is open, so onDraw keeps the bar anchored to the annotation.
	 */
	boolean customColorPicked;

	public UnderlineHandler() {
		context = AppInstance.getInstance().getContext();
		borderWidth = AnnotUtil.getDefaultItemCount();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		// The frame paint is a dashed, antialiased stroke; its width and borderWidth both come
		// from AnnotUtil defaults.
		paint.setStrokeWidth(AnnotUtil.getDefaultOpacity());
		paint.setPathEffect(AnnotUtil.createDashPathEffect());
		rectF = new RectF();
		rect = new Rect();
		aPointF = new PointF();
		lineEnd = new PointF();
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Style.STROKE);
		linePaint.setDither(true);
		mMenuItems = new ArrayList<Integer>();
		menu = AppInstance.getInstance().getReader().getController().getPropertyBar();
		menu.setMenuItems(mMenuItems);
		readManager = AppInstance.getInstance().getReader();
	}
	/**
	 * Rounds outward, then grows each side by borderWidth. For example, (10.2, 20.7, 50.1, 60.0)
	 * rounds to (10, 20, 51, 60), and with borderWidth 2 becomes (8, 18, 53, 62).
	 */
	private Rect getHighlightRect(RectF r, int borderWidth) {
		Rect rect = new Rect();
		r.roundOut(rect);
		rect.inset(-borderWidth, -borderWidth);
		return rect;
	}

	/**
	 * Applies the new color to the annotation, then builds an undo item that pairs the new values
	 * (redo) with the originals captured earlier (undo), and sends a modify event that
	 * ModifyResultCallback completes. An annotation without a page is ignored, and the callback is
	 * then never called.
	 */
	private void modifyAnnot(DM_Annot currentAnnot, int color, int opacity, String modifyDate, boolean addUndo, AnnotEventCallback callback) {
		DM_Document pdfDoc = AppInstance.getInstance().getReader().getRenderer().getDocument();
		if (currentAnnot.getPage() == null) {
			return;
		}
		String oldDate = modifyDate;
		// A null date, as refreshAnnot passes, uses the pending mColorWithOpacity and stamps the
		// current time. Otherwise color and opacity are combined; for example, color 0x0000FF with
		// opacity 0x80 gives 0x800000FF.
		if (oldDate == null) {
			oldDate = CommonUtil.nowPdfDate();
			currentAnnot.setColor(mColorWithOpacity);
		} else {
			currentAnnot.setColor(color | opacity << 24);
			currentAnnot.setOpacity(opacity);
		}
		currentAnnot.setModifiedDate(oldDate);
		
		final UNL_ModifyUndoItem modifyUndoItem = new UNL_ModifyUndoItem();
		modifyUndoItem.setCurrentValue(currentAnnot);
		modifyUndoItem.mRedoColor = color;
		modifyUndoItem.mRedoOpacity = opacity;
		modifyUndoItem.mRedoContents = currentAnnot.getContents();
		modifyUndoItem.mUndoColor = originalColor;
		modifyUndoItem.mUndoOpacity = originalOpacity;
		modifyUndoItem.mUndoContents = originalContents;
		UNL_ModifyEvent modifyEvent = new UNL_ModifyEvent(modifyUndoItem);
		pdfDoc.handleJniEvent(2, "Underline", modifyEvent, new ModifyResultCallback(this, pdfDoc, currentAnnot, addUndo, 
				modifyUndoItem, callback));
	}
	
	/**
	 * Copies every property needed to recreate the annotation into a delete undo item before
	 * sending the delete event. The annotation itself is removed by DeleteResultCallback, and only
	 * if the event succeeds.
	 */
	public final void deleteAnnot(DM_Annot currentAnnot, boolean addUndo, AnnotEventCallback callback) {
		DM_Document pdfDoc = AppInstance.getInstance().getReader().getRenderer().getDocument();
		// The selection is cleared without re-rendering, so the current annotation does not point
		// at the one being deleted.
		if (currentAnnot == pdfDoc.getCurrentAnnot()) {
			pdfDoc.setCurrentAnnot(null, false);
		}
		// The cast requires an underline annotation; any other type throws ClassCastException.
		UNL_Annot annot = (UNL_Annot) currentAnnot;
		DM_Page currentPage = currentAnnot.getPage();
		currentPage.retain();
		UNL_DeleteUndoItem undoItem = new UNL_DeleteUndoItem();
		undoItem.mPageIndex = currentPage.getPageIndex();
		undoItem.mNM = currentAnnot.getNM();
		undoItem.mFlags = currentAnnot.getFlags();
		undoItem.mAuthor = currentAnnot.getAuthor();
		RectF frame = currentAnnot.getBBox().toRectF();
		undoItem.mBBox = new DM_RectF(frame.left, frame.top, frame.right, frame.bottom);
		undoItem.mColor = currentAnnot.getColor();
		undoItem.mContents = currentAnnot.getContents();
		// The undo item's modified date is the time of deletion, not the annotation's own date.
		undoItem.mModifiedDate = CommonUtil.nowPdfDate();
		undoItem.mOpacity = currentAnnot.getOpacity();
		undoItem.mType = currentAnnot.getType();
		undoItem.mRectCount = annot.mRectCount;
		undoItem.setRectFs(annot.getRectFs());
		undoItem.setQuadPoints(annot.getQuadPoints());
		UNL_DeleteEvent deleteEvent = new UNL_DeleteEvent(undoItem);
		pdfDoc.handleJniEvent(2, "Underline", deleteEvent, new DeleteResultCallback(this, currentAnnot, pdfDoc, addUndo, undoItem, callback));
		currentPage.release();
	}
	@Override
	public int getSortOrder(int type, AppParams p, AppParams p2) {
		return 10;
	}

	@Override
	public String getType() {
		return "Underline";
	}

	/**
	 * Picker colors are in Android order, so red and blue are swapped before storing while the
	 * current annotation's alpha is kept; for example, picking 0xFFFF0000 stores RGB 0x0000FF.
	 * Nothing happens when no annotation is selected or when the combined value is unchanged.
	 */
	public void setColor(int color) {
		DM_Annot currentAnnot = readManager.getRenderer().getDocument().getCurrentAnnot();
		if (currentAnnot != null) {
			mColor = color;
			mColor = CommonUtil.swapRedBlue(mColor);
			mColor = mColor & 0xFFFFFF;
			mOpacity = currentAnnot.getOpacity();
			int opacity = mOpacity << 24;
			mColorWithOpacity = mColor | opacity;
			if (currentAnnot.getColor() != mColorWithOpacity) {
				colorChanged = true;
				currentAnnot.setColor(mColorWithOpacity);
				currentAnnot.setOpacity(mOpacity);
				// The frame paint is forced opaque, while the underline paint keeps the
				// annotation's alpha, swapped back into Android order.
				paint.setColor((CommonUtil.swapRedBlue(mColorWithOpacity))|0xff000000);//defualt opaque
				linePaint.setColor(CommonUtil.swapRedBlue(mColorWithOpacity));
				refreshAnnotRect(currentAnnot);
			}
		}
	}
	
	/**
	 * Keeps the current RGB and replaces only the alpha byte; for example, opacity 0x40 on color
	 * 0x80FF0000 gives 0x40FF0000. A change counts only when the opacity actually differs.
	 */
	public void setOpacity(int opacity) {
		DM_Annot currentAnnot = readManager.getRenderer().getDocument().getCurrentAnnot();
		if (currentAnnot != null) {
			mColor = currentAnnot.getColor() & 0xFFFFFF;
			mOpacity = opacity;
			opacity = opacity << 24;
			mColorWithOpacity = mColor | opacity;
			if (currentAnnot.getOpacity() != mOpacity) {
				colorChanged = true;
				currentAnnot.setColor(mColorWithOpacity);
				currentAnnot.setOpacity(mOpacity);
				paint.setColor((CommonUtil.swapRedBlue(mColorWithOpacity))|0xff000000);//defualt opaque
				linePaint.setColor(CommonUtil.swapRedBlue(mColorWithOpacity));
				refreshAnnotRect(currentAnnot);
			}
		}
	}

	/**
	 * Invalidates the box grown by borderWidth plus one more pixel, so the dashed frame's edges
	 * are repainted too.
	 */
	private void refreshAnnotRect(DM_Annot currentAnnot) {
		PageView pageView = readManager.getRenderer().getPageView(currentAnnot.getPage().getPageIndex());
		if (pageView != null) {
			RectF frame = currentAnnot.getBBox().toRectF();
			pageView.pdfToPageViewRect(frame);
			Rect rect = getHighlightRect(frame, borderWidth);
			rect.inset(-1, -1);
			pageView.invalidate(rect);
		}
	}
	
	@Override
	public void addAnnotFromProperties(int annotType, AnnotProperties properties, boolean addUndo, AnnotEventCallback callback) {
		// Without an undo dispatcher the call does nothing, and the callback is never invoked.
		if (undoHandler == null) return;
		if (properties instanceof TextMarkupAnnot) {
			undoHandler.addAnnot(annotType, addUndo, properties, null, ((TextMarkupAnnot) properties).getMarkupData(), null, callback);
		} else {
			// Other property objects must be TextMarkupAnnotBase, or the cast throws. The text
			// range is re-selected through the dispatcher's shared undo state in undo mode, and an
			// annotation is then created from that selection.
			TextMarkupAnnotBase textProp = TextMarkupAnnotBase.class.cast(properties);
			AnnotUndoState undoState = undoHandler.undoState;
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(properties.getPageIndex());
			undoState.reset();
			undoState.valid = true;
			undoState.start = textProp.getSelection().getStart();
			undoState.end = textProp.getSelection().getEnd();
			undoHandler.setUndoMode(true);
			undoHandler.selectText(pageView, undoState);
			undoHandler.createAnnot(pageView, undoState, callback);
		}
	}
	
	public void setUndoHandler(UndoDispatcher undoHandler) {
		this.undoHandler = undoHandler;
	}

	@Override
	public void modifyAnnotProperties(DM_Annot annot, AnnotProperties properties, boolean addUndo, AnnotEventCallback callback) {
		if (properties != null) {
			// The originals are captured before the new values are applied, so the modify undo
			// item can restore them.
			originalColor = annot.getColor();
			originalOpacity = annot.getOpacity();
			originalContents = annot.getContents();
			annot.setContents(properties.getContents());
			annot.setAuthor(properties.getAuthor());
			// The paints are updated only when this annotation is the one currently drawn with a
			// preview.
			if (editingAnnot == annot) {
				paint.setColor((CommonUtil.swapRedBlue(properties.getColor()))|0xff000000);//defualt opaque
				linePaint.setColor(CommonUtil.swapRedBlue(properties.getOpacity() << 24 | (properties.getColor() & 0xFFFFFF)));
			}
			modifyAnnot(annot, properties.getColor(), properties.getOpacity(), properties.getModifiedDate(), addUndo, callback);
		}
	}

	@Override
	public void setAnnotEditing(DM_Annot annot, boolean reRender) {
		DM_Document pdfDoc = AppInstance.getInstance().getReader().getRenderer().getDocument();
		originalColor = annot.getColor();
		originalOpacity = annot.getOpacity();
		originalContents = annot.getContents();
		paint.setColor((CommonUtil.swapRedBlue(annot.getColor()))|0xff000000);//defualt opaque
		linePaint.setColor(CommonUtil.swapRedBlue((annot.getColor() & 0xFFFFFF) | annot.getOpacity() << 24));
		colorBar = AppInstance.getInstance().getReader().getController().getColorBar();
		colorBar.setArrowVisible(false);

		mAuthor = annot.getAuthor();
		// Menu contents depend on permissions and on the annotation's author, so they are rebuilt
		// on every selection.
		updateColorMenu(annot);
		menu.setMenuItems(mMenuItems);
		UnderlinePropertyListener mUnderlineListener = new UnderlinePropertyListener(this, annot, pdfDoc);
		menu.setActionListener(mUnderlineListener);
			
		final RectF frame = annot.getBBox().toRectF();
		final PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
		// With a page view, selection completes through AnnotSelectedCallback after the refresh;
		// without one, editingAnnot is set directly.
		if (pageView != null) {
			pageView.pdfToPageViewRect(frame);
			final Rect rect = getHighlightRect(frame, 0);
			AppInstance.getInstance().getReader().getRenderer().isRectVisible(pageView.getPageIndex(), frame);
			pageView.refresh(rect, reRender, false, new AnnotSelectedCallback(this, annot, pdfDoc));
		} else {
			editingAnnot = annot;
		}
		// The menu is anchored to frame, which is in page-view coordinates only when a view
		// existed.
		menu.setAnchorRect(frame);		
	}
	
	public void removeAnnot(DM_Annot annot, boolean addUndo, AnnotEventCallback callback) {
		deleteAnnot(annot, addUndo, callback);
	}
	
	@Override
	@SuppressLint("WrongCall")
	public void onDraw(DocumentView docView, Canvas canvas) {
		DM_Annot currentAnnot = AppInstance.getInstance().getReader().getRenderer().getDocument().getCurrentAnnot();
		// Runs on every document redraw but acts only when the selected annotation belongs to this
		// handler. It keeps the menu, and the color bar while it is open, anchored as the view
		// moves.
		if (currentAnnot != null && currentAnnot.getAnnotHandler() == this) {
			rectF.set(currentAnnot.getBBox().toRectF());
			PageView pageView = docView.getPageView(currentAnnot.getPage().getPageIndex());
			if (pageView != null) {
				pageView.pdfToPageViewRect(rectF);

				docView.isRectVisible(pageView.getPageIndex(), rectF);
				if (customColorPicked) {
					colorBar.update(rectF);
				}
				menu.updateAnchorRect(rectF);
			}
		}
	}
	
	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
		// Only editingAnnot, and only on its own page, gets the dashed frame and one preview
		// underline per rectangle.
		if (annot != null && annot.getPage().getPageIndex() == pageView.getPageIndex()) {
			if (editingAnnot == annot) {
				final RectF frame = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(frame);
				final Rect rect = getHighlightRect(frame, borderWidth);
				canvas.save();
				canvas.drawRect(rect, paint);
				canvas.restore();
				
				// Rectangles outside the canvas clip are skipped, but i still advances, so
				// rectangle i stays paired with quad i; rectangles beyond the end of the quad list
				// draw nothing.
				Rect rc = canvas.getClipBounds();
				ArrayList<RectF> rectfs = ((UNL_Annot) editingAnnot).getRectFs();
				ArrayList<QuadPoints> quadPoints = ((UNL_Annot) editingAnnot).getQuadPoints();
				int i = 0;
				int size = quadPoints.size();
				for (RectF rectF : rectfs) {
					this.rectF.set(rectF);
					pageView.pdfToPageViewRect(this.rectF);
					this.rectF.round(this.rect);
					
					if (this.rect.intersect(rc)) {
						if (i < size) {
							QuadPoints p = quadPoints.get(i);
							
							// TextMarkupDrawer adjusts the line paint from the quad's vertical
							// extent before drawing.
							TextMarkupDrawer.updateLinePaint(AppInstance.getInstance().getReader().getRenderer(), pageView, linePaint, p.topLeft.y, p.bottomLeft.y);
							// the underline runs parallel to the bottom edge, an eighth of the line height inside the quad
							if (p.bottomLeft.y == p.bottomRight.y) {
								// Worked case: bottom y 100 and top y 112 give a line at y 101.5,
								// running from bottomLeft.x to bottomRight.x.
								if (p.topLeft.y > p.bottomLeft.y) {
									aPointF.x = p.bottomLeft.x;
									aPointF.y = p.bottomLeft.y + (p.topLeft.y - p.bottomLeft.y) / 8;
									lineEnd.x = p.bottomRight.x;
									lineEnd.y = aPointF.y;
								}else {
									aPointF.x = p.bottomLeft.x;
									aPointF.y = p.bottomLeft.y - (p.bottomLeft.y - p.topLeft.y) / 8;
									lineEnd.x = p.bottomRight.x;
									lineEnd.y = aPointF.y;
								}
							} else {
								// When the bottom edge is not horizontal, the line is vertical, at
								// an x one eighth of the way from bottomLeft toward topLeft, and
								// spans bottomLeft.y to bottomRight.y.
								if (p.topLeft.x < p.bottomLeft.x) {
									aPointF.x = p.bottomLeft.x -(p.bottomLeft.x - p.topLeft.x) / 8;
									aPointF.y = p.bottomLeft.y;
									lineEnd.x = aPointF.x;
									lineEnd.y = p.bottomRight.y;
								}
								else {
									aPointF.x = p.bottomLeft.x + (p.topLeft.x - p.bottomLeft.x) / 8;
									aPointF.y = p.bottomLeft.y;
									lineEnd.x = aPointF.x;
									lineEnd.y = p.bottomRight.y;
								}
							}
							// The points are computed in PDF space and converted to page-view
							// space only here.
							pageView.pdfToPageViewPoint(aPointF);
							pageView.pdfToPageViewPoint(lineEnd);
							canvas.save();
							canvas.drawLine(aPointF.x, aPointF.y, lineEnd.x, lineEnd.y, linePaint);
							canvas.restore();
						}
					}
					i++;
				}
			}
		}
	}
	
	void setPropertyBar(PropertyListener propertyBar) {
		mPropertyBar = propertyBar;
	}
	
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		
		ReadController reader = AppInstance.getInstance().getReader();
		// Back is consumed only while this handler owns the selection; pressing it deselects the
		// annotation.
		if (reader.getDocument().getCurrentAnnotHandler() == this) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				reader.getRenderer().getDocument().setCurrentAnnot(null, true);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onPageTouch(DocumentView docView, MotionEvent event, int action, PointF pageViewPoint) {
		return false;
	}

	@Override
	public boolean canHandle(DM_Annot annot) {
		return true;
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF pt) {
		DM_RectF r = getBounds(annot);
		return r.contains(pt.x, pt.y);
	}

	@Override
	public boolean onAnnotTouch(PageView pageView, MotionEvent event, int action, PointF pageViewPoint, DM_Annot annot) {
		boolean processed = false;
		DM_Document pdfDoc = AppInstance.getInstance().getReader().getRenderer().getDocument();
		PointF pt = new PointF(pageViewPoint.x, pageViewPoint.y);
		pageView.pageViewToPdfPoint(pt);
		switch (action) {
		// Only action code 100 is handled. Touching an unselected annotation selects it; touching
		// the selected one deselects it when the point misses it or lies on another page.
		case 100:
			if (annot == pdfDoc.getCurrentAnnot()) {
				if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !hitTest(annot, pt)) {
					pdfDoc.setCurrentAnnot(null, true);
				}
			}else {
				pdfDoc.setCurrentAnnot(annot, true);
			}
			processed = true;
			break;
		}
		return processed;
	}

	// menu ids: 1 copy, 2 delete, 3 comment, 4 reply, 6 color
	public void updateColorMenu(DM_Annot annot) {
		DM_Document pdfDoc = AppInstance.getInstance().getReader().getRenderer().getDocument();
		mMenuItems.clear();
		// Copy is offered only with copy permission.
		if (AppInstance.getInstance().getReader().getRenderer().getDocument().canCopy()) {
			mMenuItems.add(Integer.valueOf(1));
		}
		
		// Without permission to add annotations, only item 3 is offered. In a shared review file,
		// another author's annotation gets items 3 and 4. Otherwise the full set 6, 3, 4, 2 is
		// added, in that order.
		if (!pdfDoc.canAddAnnot()) {
			mMenuItems.add(Integer.valueOf(3));
		}else if (pdfDoc.isShareReviewFile() && CommonUtil.isForeignAuthor(AppInstance.getInstance().getReader().getRenderer().getDocument(), annot)) {
			mMenuItems.add(Integer.valueOf(3));
			mMenuItems.add(Integer.valueOf(4));
		}else {
			mMenuItems.add(Integer.valueOf(6));
			mMenuItems.add(Integer.valueOf(3));
			mMenuItems.add(Integer.valueOf(4));
			mMenuItems.add(Integer.valueOf(2));
		}
	}

	public int getCustomColor() {
		int color = AnnotUtil.getAnnotInt("Underline", "CUSTOMCOLOR");
		// A stored value of 0 is treated as unset and falls back to the first default color.
		if (color == 0) {
			color = ColorBar.DEFAULT_COLORS[0];
		}
		return color;
	}
	
	@Override
	public DM_RectF getBoundingBox(DM_Annot annot) {
		return annot.getBBox();
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean reRender) {
		DM_Document pdfDoc = AppInstance.getInstance().getReader().getRenderer().getDocument();
		menu.dismiss();
		mAuthor = "";
		if (customColorPicked) {
			customColorPicked = false;
		}
		// On an expired page nothing is committed or restored; only the preview target is cleared.
		if (annot.getPage().isExpiried()) {
			editingAnnot = null;
			return;
		}

		// With reRender, a pending change is committed as a recorded modify (addUndo true, null
		// date so mColorWithOpacity is used) if it differs from the originals. Without reRender,
		// the original color and opacity are written back.
		if (colorChanged && reRender) {
			if (originalColor != mColorWithOpacity || originalOpacity != mOpacity) {
				modifyAnnot(annot, mColor, mOpacity, null, true, null);
			}
		} else if (colorChanged) {
			annot.setColor(originalColor);
			annot.setOpacity(originalOpacity);
			colorChanged = false;
		}
		if (reRender) {
			colorChanged = false;
			PageView pageView = AppInstance.getInstance().getReader().getRenderer().getPageView(annot.getPage().getPageIndex());
			// With a view, release completes through AnnotReleasedCallback after the refresh;
			// without a view, or without reRender, editingAnnot is cleared at once.
			if (pageView != null) {
				RectF rect = annot.getBBox().toRectF();
				pageView.pdfToPageViewRect(rect);
				Rect rc = getHighlightRect(rect, 0);
				pageView.refresh(rc, reRender, false, new AnnotReleasedCallback(this, pdfDoc));
			} else {
				editingAnnot = null;
			}
		} else {
			editingAnnot = null;
		}
	}
}
