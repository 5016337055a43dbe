/*
 * Draws straight lines or arrows on a page with touch gestures and turns them into line
 * annotations. A press sets the start point and the owning page. Each move clamps the finger to
 * the page, redraws the area the line covers and updates the stop point. Release or cancel commits
 * the line through createAnnot, resets the drawing state and, unless continuous adding is on,
 * leaves the tool. Committed annotations stay in a pending list that onDraw keeps painting until
 * the remove callback or the page range listener takes them out. All shape maths goes through the
 * shared LineGeometry.
 */
package com.ralderia.annot.line;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.StylePanel;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.toolbar.ITB_BaseBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineAnnotTool extends StylePanel {
	/**
	 * Annotations created but not yet removed by LineAnnotRemoveCallback; each carries the page
	 * index it was drawn on.
	 */
	protected List<LINE_Annot> annots;
	protected boolean drawing;
	/**
	 * -1 means no line is in progress; otherwise it is the page the line started on.
	 */
	protected int pageIndex;
	/**
	 * Both endpoints are in page-view coordinates; createAnnot converts copies to document space,
	 * so these keep their view values.
	 */
	protected PointF startPoint;
	protected PointF stopPoint;
	protected LineGeometry geometry;
	protected String toolName;
	protected Paint paint;
	protected LineAnnotHandler annotCreator;

	public LineAnnotTool(LineGeometry geometry, String toolName) {
		super(geometry.getHandlerName(toolName), geometry.getToolCode(toolName));
		drawing = false;
		pageIndex = -1;
		annots = new ArrayList<LINE_Annot>();
		startPoint = new PointF();
		stopPoint = new PointF();
		// Only the exact name "LineArrow" selects the arrow palette and texts; any other name gets
		// the line ones. Saved colours default to the palette's first entry.
		if (toolName.equals("LineArrow")) {
			mColor = AnnotUtil.getAnnotIntOrDefault(mPrefsKey, "COLOR",
					ColorBar.ARROW_COLORS[0]);
			mCustomColor = AnnotUtil.getAnnotIntOrDefault(mPrefsKey, "CUSTOMCOLOR",
					ColorBar.ARROW_COLORS[0]);
			mDisplayName = AppResource.getString("annot_tool_display_name_arrow", R.string.annot_tool_display_name_arrow);
			mPromptResIds.add(AppResource.getResourceId(AppResource.R2.drawable, "annot_tool_prompt_arrow", R.drawable._30500_annot_tool_prompt_arrow));
		} else {
			mColor = AnnotUtil.getAnnotIntOrDefault(mPrefsKey, "COLOR",
					ColorBar.LINE_COLORS[0]);
			mCustomColor = AnnotUtil.getAnnotIntOrDefault(mPrefsKey, "CUSTOMCOLOR",
					ColorBar.LINE_COLORS[0]);
			mDisplayName = AppResource.getString("annot_tool_display_name_line", R.string.annot_tool_display_name_line);
			mPromptResIds.add(AppResource.getResourceId(AppResource.R2.drawable, "annot_tool_prompt_line", R.drawable._30500_annot_tool_prompt_line));
		}
		this.geometry = geometry;
		this.toolName = toolName;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		// Lets pending annotations be dropped when the document's page ranges change.
		AppInstance.getInstance().getReader().getDocumentManager().addDocEventListener(new LinePageRangeListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Commits the drag only if it is longer than minDragFactor * penWidth / 2. For example, a pen
	 * width scaled to 4 px gives 6 * 4 / 2 = 12 px, so a 10 px drag is discarded and only its
	 * drawn area is invalidated.
	 */
	void createAnnot(PageView pageView) {
		if (drawing && (pageIndex >= 0)) {
			float dragDistance = CommonUtil.pointDistance(startPoint, stopPoint);
			float penWidth = pageView.computeScale(mThickness);
			if (dragDistance > (LineGeometry.minDragFactor * penWidth / 2f)) {
				RectF rect = geometry.computeBounds(startPoint, stopPoint, penWidth);
				// Copies are converted so that startPoint and stopPoint stay in view coordinates
				// for onDraw.
				PointF start = new PointF(startPoint.x, startPoint.y);
				PointF stop = new PointF(stopPoint.x, stopPoint.y);
				pageView.toDocRect(rect);
				pageView.toDocPoint(start);
				pageView.toDocPoint(stop);

				// The colour is passed with red and blue swapped; applyAnnotPaint swaps it back
				// when drawing.
				LINE_Annot annot = annotCreator.createLineAnnot(
						pageView.getPageIndex(), new DM_RectF(rect),
						CommonUtil.swapRedBlue(mColor),
						CommonUtil.percentToAlpha(mOpacity), mThickness,
						start, stop, getToolName(), true, new LineAnnotRemoveCallback(this));

				// A null result leaves nothing pending to draw.
				if (annot != null) {
					annot.mPageIndex = pageIndex;
					annots.add(annot);
				}
			} else {
				// too short to become an annotation: just clear what was drawn
				pageView.invalidateRect(geometry.computeBounds(
						startPoint, stopPoint, penWidth));
			}
		}
	}

	/**
	 * Scratch points reused for each annotation's endpoints on every draw.
	 */
	PointF drawStart = new PointF();
	PointF drawStop = new PointF();

	/**
	 * First paints each pending annotation that belongs to this page from its stored PDF points.
	 * Then it paints the live line with the tool's current style, using the same length threshold
	 * as createAnnot so that very short drags never show.
	 */
	@Override
	public void onDraw(PageView pageView, Canvas canvas) {
		Iterator<LINE_Annot> it = annots.iterator();
		while (it.hasNext()) {
			LINE_Annot annot = it.next();
			if (annot != null) {
				if (annot.mPageIndex == pageView.getPageIndex()) {
					float penWidth = pageView.computeScale(annot.getLineWidth());
					drawStart.set(annot.getStartPoint());
					drawStop.set(annot.getStopPoint());
					pageView.pdfToPageViewPoint(drawStart);
					pageView.pdfToPageViewPoint(drawStop);
					// The annotation's intent, not the tool name, decides between arrow and plain
					// line.
					Path path = geometry.createPathForTool(annot.getIntent(),
							drawStart, drawStop, penWidth);
					applyAnnotPaint(pageView, annot, paint);
					canvas.drawPath(path, paint);
				}
			}
		}

		// pageIndex is -1 while idle, so no page matches and no live line is drawn.
		if (pageIndex == pageView.getPageIndex()) {
			float dragDistance = CommonUtil.pointDistance(startPoint, stopPoint);
			float penWidth = pageView.computeScale(mThickness);
			if (dragDistance > (LineGeometry.minDragFactor * penWidth / 2f)) {
				applyPaint(pageView, paint);
				Path path = geometry.createPathForTool(getToolName(), startPoint,
						stopPoint, penWidth);
				canvas.drawPath(path, paint);
			}
		}
	}

	@Override
	protected void applyPaint(PageView pageView, Paint paint) {
		paint.setColor(mColor);
		paint.setAlpha(CommonUtil.percentToAlpha(mOpacity));
		paint.setStrokeWidth(pageView.computeScale(mThickness));
	}

	protected void applyAnnotPaint(PageView pageView, LINE_Annot annot,
			Paint paint) {
		paint.setColor(CommonUtil.swapRedBlue(annot.getColor()));
		// The stored opacity is already an alpha value, because percentToAlpha ran when the
		// annotation was created.
		paint.setAlpha(annot.getOpacity());
		paint.setStrokeWidth(pageView.computeScale(annot.getLineWidth()));
	}

	@Override
	protected void fillPropertyBar(ColorBar colorBar) {
		// The palette is copied and its first swatch is replaced by the custom colour, so the
		// shared palette array is left unchanged.
		if (toolName.equals("LineArrow")) {
			int items[] = new int[ColorBar.ARROW_COLORS.length];
			System.arraycopy(ColorBar.ARROW_COLORS, 0, items, 0, items.length);
			items[0] = mCustomColor;
			colorBar.setColors(items);
		} else {
			int items[] = new int[ColorBar.LINE_COLORS.length];
			System.arraycopy(ColorBar.LINE_COLORS, 0, items, 0, items.length);
			items[0] = mCustomColor;
			colorBar.setColors(items);
		}
		super.fillPropertyBar(colorBar);
	}

	/**
	 * Always returns true, so the tool consumes every touch. On a damaged page, a press shows a
	 * message and clears the current tool instead of drawing.
	 */
	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent,
			int motionAction, PointF point) {
		if (pageView.getPage().isDamaged()) {
			if (motionAction == MotionEvent.ACTION_DOWN) {
				ClickGuard.showDamagedMessage(mContext);
				mApp.getDocument().setCurrentToolHandler(null);
			}
		} else {
			switch (motionAction) {
				case MotionEvent.ACTION_DOWN:
					// a touch on another page is ignored while a line is in progress
					if (!drawing || (pageIndex == pageView.getPageIndex())) {
						drawing = true;
						startPoint.set(point);
						stopPoint.set(point);
						
						// Only the first press sets the owning page; later presses on the same
						// page restart the line there.
						if (pageIndex == -1)
							pageIndex = pageView.getPageIndex();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_CANCEL:
					if (drawing) {
						PointF ptCur = new PointF(point.x, point.y);
						// The point is pulled inside the page by the geometry's margin before it
						// is used.
						geometry.clampToPage(pageView, ptCur, mThickness);
						if (pageIndex == pageView.getPageIndex()) {
							if (!ptCur.equals(stopPoint)) {
								float penWidth = pageView.computeScale(mThickness);
								RectF oldBounds = geometry.computeBounds(startPoint,
										stopPoint, penWidth);
								RectF newBounds = geometry.computeBounds(startPoint,
										ptCur, penWidth);
								// The union covers both the old and the new line, so the old one
								// is erased and the new one is painted.
								newBounds.union(oldBounds);
								pageView.invalidateRect(newBounds);

								stopPoint.set(ptCur);
							}
						}
						if (motionAction == MotionEvent.ACTION_UP
								|| motionAction == MotionEvent.ACTION_CANCEL) {
							// The view of the starting page is used because the finger may end on
							// another page. If that view is gone, the line is dropped, but the
							// state is still reset.
							PageView ownerView = mDocViewer.getPageView(pageIndex);
							if (ownerView != null)
								createAnnot(ownerView);
							drawing = false;
							pageIndex = -1;
							if (!mContinuousAdd) {
								mApp.getDocument()
										.setCurrentToolHandler(null);
							}
						}
					}
					break;
			}
		}
		return true;
	}

	/**
	 * Default width is 12 for arrows and 10 for lines.
	 */
	protected void applyDefaultWidth() {
		if (toolName.equals("LineArrow")) {
			setDefaultWidth(12);
		} else {
			setDefaultWidth(10);
		}
	}

	@Override
	public void onActivate() {
		// Clears any leftover page so that the first press claims a fresh page, then rebuilds the
		// edit toolbar with the OK, thickness, colour and continue items.
		pageIndex = -1;
		mColorItem.setSelectedColor(mColor);
		mApp.getController().getEditToolbar()
			.removeAllItems();

		mApp.getController().getEditToolbar()
			.addItem(mOkItem, ITB_BaseBar.TB_Position.Position_CENTER);
		mApp.getController().getEditToolbar()
			.addItem(mThicknessItem, ITB_BaseBar.TB_Position.Position_CENTER);
		mApp.getController().getEditToolbar()
			.addItem(mColorItem, ITB_BaseBar.TB_Position.Position_CENTER);
		mApp.getController().getEditToolbar().addItem(mContinueItem, ITB_BaseBar.TB_Position.Position_CENTER);
	}

	@Override
	public void onDeactivate() {
		mApp.getController().getEditToolbar().removeItem(mOkItem);
		mApp.getController().getEditToolbar().removeItem(mColorItem);
		mApp.getController().getEditToolbar().removeItem(mThicknessItem);
		mApp.getController().getEditToolbar().removeItem(mContinueItem);
		dismissPropertyBar();
		// A line still being drawn when the tool is switched off is committed, not lost.
		if (drawing) {
			PageView pageView = mDocViewer.getPageView(pageIndex);
			if (pageView != null)
				createAnnot(pageView);
			drawing = false;
			pageIndex = -1;
		}
	}

	@Override
	protected long getToolType() {
		// The type comes from the geometry, not from the tool name.
		return geometry.getType();
	}

	protected String getToolName() {
		return toolName;
	}
	@Override
	public String getDisplayName() {
		return mDisplayName;
	}

	@Override
	public ArrayList<Integer> getPromptResIds()
	{
		return mPromptResIds;
	}
}
