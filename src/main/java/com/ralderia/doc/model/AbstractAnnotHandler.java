/*
 * Shared base for annotation handlers: it selects an annotation, drags or resizes it by touch,
 * previews the drag while drawing, and sends edits to the document as events with callbacks.
 * onAnnotTouch records a drag in downPoint, lastPoint, dragMode and dragHandle, and drawAnnot
 * reads the same fields to draw the moved shape before the change is committed through the
 * subclass's transformPaths. setAnnotEditing and refreshAnnot open and close an edit session by
 * filling or clearing editingAnnot and annotBackup, in some cases only once a page refresh
 * callback runs. Style changes from the colour bar come in through the PropertyListener methods
 * and update both the editing annotation and the handler's stored values.
 */
package com.ralderia.doc.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.read.ReadController;
import com.ralderia.view.annotreply.AnnotGeometry;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyListener;

import java.util.ArrayList;

/**
 * Subclasses supply path building, path transforming, showing and hiding the tool panel, the
 * property mask and clearing the session; this class holds the drag state and the style values
 * they share.
 */
abstract public class AbstractAnnotHandler
		implements
			AnnotHandler,
			PropertyListener
{
	protected AppInstance app;
	public String type;
	@Override
	public String getType()
	{
		return type;
	}
	/**
	 * Where the current drag began and the latest accepted touch, in view coordinates. Their
	 * difference is the drag offset used by both the preview and the commit, and both are reset to
	 * 0,0 when a drag ends.
	 */
	protected PointF downPoint;
	protected PointF lastPoint;
	/**
	 * 0 moves the whole frame, 1 resizes from dragHandle, and -1 means no drag; dragHandle is -1
	 * when no handle was hit.
	 */
	protected int dragMode;
	protected int dragHandle;
	protected boolean dragging;
	public DocumentView docView;
	/**
	 * Set once a style setter or a committed drag has changed the editing annotation; cleared when
	 * setAnnotEditing starts a new session.
	 */
	protected boolean dirty;

	/**
	 * Clone taken when editing starts, kept beside editingAnnot, the live annotation that edits
	 * are applied to.
	 */
	public DM_Annot annotBackup;
	public DM_Annot editingAnnot;
	protected PropertyBar toolPanel;
	protected ColorBar propertyBar;
	protected Context context;
	protected Paint paint;
	protected float lineWidth;
	protected int color;
	protected int opacity;
	public ReadController readManager;
	Rect tempRect = new Rect();

	/**
	 * All collaborators come from the AppInstance singleton, so its reader and controller must
	 * exist before any handler is built. The paint only strokes and is shared by every path that
	 * drawAnnot draws.
	 */
	public AbstractAnnotHandler(String type)
	{
		this.app = AppInstance.getInstance();
		this.type = type;
		this.readManager = app.getReader();
		this.context = readManager.getController().getActivity();
		this.docView = readManager.getRenderer();
		this.toolPanel = readManager.getController().getPropertyBar();
		this.propertyBar = readManager.getController().getColorBar();

		this.paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		downPoint = new PointF();
		lastPoint = new PointF();
	}

	@Override
	public int getSortOrder(int ordertype, AppParams newItem, AppParams oldItem)
	{
		// Returns the same fixed order whatever items are compared.
		return 10;
	}

	/**
	 * Marks the document modified and queues the event. The annot is returned at once, before
	 * AddAnnotCallback reports the result, so the return value does not show that the add
	 * succeeded.
	 */
	public DM_Annot commitAnnotEvent(int pageIndex, DM_Annot annot, DM_Event event, boolean removeExist, BackgroundTask<DM_Page,DM_Annot,Void> flowTask)
	{
		docView.getDocument().setModified(true);
		docView.getDocument().handleJniEvent(2,
				this.getType(), event, new AddAnnotCallback(this, flowTask, annot, removeExist));
		return annot;
	}

	abstract protected ArrayList<Path> createPaths(PageView pageView,
			DM_Annot annot);

	public void setLineWidth(float lineWidth)
	{
		this.lineWidth = lineWidth;
		if (editingAnnot != null)
		{
			// Half the width change grows or shrinks each side of the bbox. Example: width 2 to 6
			// gives offset 2, the bbox grows by 2 on every side, and the plain frame is repainted.
			// Width 6 to 2 gives offset -2, the bbox shrinks, and the repaint margin becomes 3 so
			// the old, wider stroke is also cleared.
			float offset = (lineWidth - editingAnnot.getLineWidth()) / 2.0f;
			/* Update bbox for program to calculate. */
			editingAnnot.getBBox().inset(-offset, -offset);
			editingAnnot.setLineWidth(lineWidth);
			dirty = true;
			if (offset > 0)
				this.insetAnnotRect(editingAnnot, 0, 0);
	       	else
	       		this.insetAnnotRect(editingAnnot, -offset + 1, -offset + 1);
		}
		// The default is saved through the subclass's StylePanel only when sync is on; the
		// in-memory value set above is kept in either case.
		if (app.getSyncManager().isSyncEnabled())
		{
			getPropertyHelper().saveLineWidth(lineWidth);
		}
	}

	public void setColor(int color)
	{
		this.color = color;
		if (editingAnnot != null)
		{
			// The annotation stores colour with red and blue swapped relative to the UI value, and
			// applyPaintStyle swaps it back for drawing.
			editingAnnot.setColor(CommonUtil.swapRedBlue(color));
			dirty = true;
			this.insetAnnotRect(editingAnnot, 0, 0);
		}
		if (app.getSyncManager().isSyncEnabled())
		{
			getPropertyHelper().saveColor(color);
		}
	}

	public void setOpacity(int opacity)
	{
		this.opacity = opacity;
		if (editingAnnot != null)
		{
			// The UI keeps opacity as a percentage; the annotation gets it converted to alpha.
			editingAnnot.setOpacity(CommonUtil.percentToAlpha(opacity));
			dirty = true;
			this.insetAnnotRect(editingAnnot, 0, 0);
		}
		if (app.getSyncManager().isSyncEnabled())
		{
			getPropertyHelper().saveOpacity(opacity);
		}
	}

	abstract protected StylePanel getPropertyHelper();

	@Override
	public void addAnnotFromProperties(int pageIndex,
			AnnotProperties properties, boolean removeExist,
			AnnotEventCallback eventHandler)
	{
		// do nothing at abstract level
	}

	/**
	 * Keys 1, 2 and 4 are the same ones onIntChanged and onFloatChanged map back to colour,
	 * opacity and line width.
	 */
	protected void fillPropertyBar(ColorBar propertyBar)
	{
		propertyBar.setProperty(1L, getColor());
		propertyBar.setProperty(2L, getOpacity());
		propertyBar.setProperty(4L, getLineWidth());
		propertyBar.setArrowVisible(false);
	}

	public void refreshPropertyBar(long items)
	{
		// The bar is shown only for the document's current annotation, anchored to its bounding
		// box; with nothing selected the call does nothing.
		final DM_Annot annot = docView.getDocument().getCurrentAnnot();
		if (annot != null)
		{
			propertyBar.setPropertyListener(this);
			fillPropertyBar(propertyBar);
			propertyBar.setPropertyMask(this.getToolFlag());
			final RectF annotBBox = annot.getBBox().toRectF();
			docView.isRectInPage(annot.getPage().getPageIndex(), annotBBox);
			docView.isRectVisible(annot.getPage().getPageIndex(), annotBBox);
			propertyBar.show(annotBBox, false);
		}
	}

	@Override
	public void onFloatChanged(long property, float value)
	{
		if (property == 4L)
		{
			setLineWidth(value);
		}
	}

	@Override
	public void onIntChanged(long property, int value)
	{
		if (property == 1L)
		{
			setColor(value);
		}
		else if (property == 128L)
		{
			if (app.getSyncManager().isSyncEnabled())
			{
				getPropertyHelper().setCustomColor(value);
			}
			setColor(value);
		}
		else if (property == 2L)
		{
			setOpacity(value);
		}
	}

	@Override
	public void onStringChanged(long property, String value)
	{

	}

	/**
	 * Repaints the editing annotation's on-screen frame, outset for its handles, plus 5 pixels and
	 * the scaled widen and top margins, so strokes that reach past the frame are cleared. The
	 * frame comes from editingAnnot, so one must be set. Nothing happens when that page has no
	 * view.
	 */
	public void insetAnnotRect(DM_Annot annot, float widen, float top)
	{
		PageView pageView = docView.getPageView(this.editingAnnot.getPage()
				.getPageIndex());
		if (pageView != null)
		{
			RectF dirty = AnnotGeometry.getFrame(pageView, this.editingAnnot);
			AnnotGeometry.outsetForHandles(dirty);
			dirty.inset(-pageView.getScaledThickness(widen) - 5, -pageView.getScaledThickness(top) - 5);
			pageView.invalidateRectF(dirty);
		}
	}

	@Override
	public void modifyAnnotProperties(DM_Annot annot,
			AnnotProperties properties, boolean removeExist,
			AnnotEventCallback eventHandler)
	{
		// do nothing in abstract level
	}

	/**
	 * If the page is off screen, the backup and editing annotation are set at once. Otherwise they
	 * are set by RestoreAnnotCallback after the refresh, and only if the annotation is still
	 * current. The property bar is shown right away in both cases.
	 */
	@Override
	public void setAnnotEditing(DM_Annot annot, boolean flush)
	{
		this.dirty = false;
		PageView pageView = docView.getPageView(annot.getPage().getPageIndex());
		if (pageView == null)
		{
			this.annotBackup = annot.clone();
			this.editingAnnot = annot;
		}
		else
		{
			final RectF dirty = annot.getBBox().toRectF();
			pageView.hitTestRect(dirty);
			pageView.refreshRect(CommonUtil.toRect(dirty), flush, false,
					new RestoreAnnotCallback(this, annot));
		}
		showPropertyBar();
	}

	protected void deleteByEvent(DM_Event event, boolean removeExist,
			BackgroundTask<DM_Page,Void,Void> flowTask)
	{
		// If the annotation being deleted is the current selection, it is deselected before the
		// event runs, so nothing stays selected that no longer exists. The match is made by NM,
		// and an empty or null NM never matches.
		if (event.mNM != null && event.mNM.length() > 0 &&
				docView.getDocument().getCurrentAnnot() != null &&
				event.mNM.equals(docView.getDocument().getCurrentAnnot()
						.getNM()))
		{
			docView.getDocument().setCurrentAnnot(null, false);
		}
		docView.getDocument().handleJniEvent(
				2, this.getType(), event,
				new DeleteAnnotCallback(this, flowTask, removeExist));
	}

	protected void modifyByEvent(DM_Event event, boolean removeExist,
			boolean removeOldValue, BackgroundTask<DM_Page,DM_Annot,Void> flowTask)
	{
		// Marks the document modified before queuing, the same order commitAnnotEvent uses.
		docView.getDocument().setModified(true);
		docView.getDocument().handleJniEvent(
				2, this.getType(), event,
				new ModifyAnnotCallback(this, flowTask, removeOldValue,
						removeExist));
	}

	@Override
	public void onDraw(DocumentView docView, Canvas canvas)
	{
		// Runs on every document draw and keeps the tool panel anchor and any open colour bar on
		// the current annotation's box while the view scrolls or zooms. Annotations owned by other
		// handlers are skipped.
		final DM_Annot annot = this.docView.getDocument().getCurrentAnnot();
		if (annot != null && annot.getAnnotHandler() == this)
		{
			final PageView pageView = docView.getPageView(annot.getPage()
					.getPageIndex());
			if (pageView != null)
			{
				final RectF annotBBox = annot.getBBox().toRectF();
				this.docView.isRectInPage(annot.getPage().getPageIndex(), annotBBox);
				this.docView.isRectVisible(annot.getPage().getPageIndex(), annotBBox);
				toolPanel.updateAnchorRect(annotBBox);
				if (propertyBar.isShowing())
				{
					propertyBar.update(annotBBox);
				}
			}
		}
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot)
	{
		if (annot == null)
			return;
		// Only the annotation being edited, drawn on its own page, gets the preview. Other
		// annotations of this type return without drawing anything here.
		if (annot.getType().equals(type))
		{
			if (this.editingAnnot != annot
					|| annot.getPage().getPageIndex() != pageView.getPageIndex())
				return;
			final RectF dirty = annot.getBBox().toRectF();
			pageView.hitTestRect(dirty);
			// The same matrix that onAnnotTouch later passes to transformPaths, so the preview
			// matches what the commit will produce.
			final Matrix matrix = AnnotGeometry.dragMatrix(dirty, this.dragMode,
					this.dragHandle, this.lastPoint.x - this.downPoint.x,
					this.lastPoint.y - this.downPoint.y);
			// transform selection rectangle
			final RectF selectedBBox = AnnotGeometry.computeViewRect(pageView, annot,
					this.dragMode, this.dragHandle,
					this.lastPoint.x - this.downPoint.x,
					this.lastPoint.y - this.downPoint.y);
			final ArrayList<Path> paths = createPaths(pageView, editingAnnot);
			// Each path is moved by the drag matrix before stroking. Before any drag, downPoint
			// and lastPoint are equal, which gives a zero offset and draws the shape in place.
			for (int i = 0; i < paths.size(); i++)
			{
				paths.get(i).transform(matrix);
				applyPaintStyle(pageView, paint, this.editingAnnot);
				canvas.drawPath(paths.get(i), paint);
			}
			if (annot == this.docView.getDocument().getCurrentAnnot())
			{
				final int annotColor = annot.getColor();
				final int color = CommonUtil.swapRedBlue(annotColor | 0xFF000000);
				final int opacity = annot.getOpacity();
				// Annotations by another author get a dashed frame with no resize handles,
				// matching onAnnotTouch, which refuses to drag them.
				if (CommonUtil.isForeignAuthor(this.docView.getDocument(), annot))
				{
					AnnotGeometry.drawDashedFrame(canvas, selectedBBox, color, opacity);
				}
				else
				{
					AnnotGeometry.drawHandleFrame(canvas, selectedBBox,color, opacity);
				}

			}
		}
	}

	public void applyPaintStyle(PageView pageView, Paint paint, DM_Annot annot)
	{
		paint.setColor(CommonUtil.swapRedBlue(annot.getColor()));
		paint.setAlpha(annot.getOpacity());
		// The stroke width is scaled by the page view, so the on-screen thickness follows the
		// zoom.
		paint.setStrokeWidth(pageView.getScaledThickness(annot.getLineWidth()));
	}

	protected abstract void transformPaths(PageView pageView, DM_Annot annot,
			Matrix matrix);

	@Override
	public boolean onPageTouch(DocumentView docView, MotionEvent e, int action,
			PointF point)
	{
		return false;
	}

	@Override
	public boolean onAnnotTouch(PageView pageView, MotionEvent e, int action,
			PointF point, DM_Annot annot)
	{
		switch (action)
		{
			// Action 0 starts a drag only on the current annotation and its own page: a hit on a
			// handle starts a resize (mode 1), a hit inside the bounding box starts a move (mode
			// 0), and any other hit is not consumed.
			case 0 :
			{
				if (pageView.getPageIndex() != annot.getPage().getPageIndex())
					return false;
				// if not currently editing another annot
				if (annot != docView.getDocument().getCurrentAnnot())
					return false;
				// if user touch the handles of selected annot
				final RectF selectedBBox = AnnotGeometry.getFrame(pageView, annot);
				this.dragHandle = AnnotGeometry.handleAt(selectedBBox, point);
				if (this.dragHandle != -1)
				{
					this.dragging = true;
					this.dragMode = 1;
					this.downPoint.set(point);
					this.lastPoint.set(point);
					return true;
				}
				// if user touch within the bbox of selected annot
				final PointF pdfPoint = new PointF(point.x, point.y);
				// containsPoint works in document coordinates, so the view point is converted on a
				// copy and point stays in view coordinates for downPoint.
				pageView.toDocPoint(pdfPoint);
				if (containsPoint(annot, pdfPoint))
				{
					this.dragging = true;
					this.dragMode = 0;
					this.downPoint.set(point);
					this.lastPoint.set(point);
					return true;
				}
				return false;
			}
			case 1 :
			case 2 :
			case 3 :
			{
				// Actions 1, 2 and 3 only continue a drag begun by action 0; 1 and 3 end it.
				if (this.dragging == false)
					return false;
				if (pageView.getPageIndex() != annot.getPage().getPageIndex())
					return false;
				// if not currently editing another annot
				if (annot != docView.getDocument().getCurrentAnnot())
					return false;

				// if the drag don't be allowed
				// we set the dragging to be false.
				// and we do nothing just as we not touch the annotation
				// this is for user touch the foreign annotation
				if (CommonUtil.isForeignAuthor(this.docView.getDocument(),
						annot) || !docView.getDocument().canAddAnnot())
				{
					// For foreign or read-only annotations the touch is still consumed but the
					// shape never moves; the drag state is reset only when the drag ends.
					if (action == 1
							|| action == 3)
					{
						this.dragging = false;
						this.downPoint.set(0, 0);
						this.lastPoint.set(0, 0);
						this.dragMode = -1;
						this.dragHandle = -1;
						if (editingAnnot != docView.getDocument()
								.getCurrentAnnot())
							return true;
						final RectF annotBBox = annot.getBBox().toRectF();
						docView.isRectInPage(annot.getPage().getPageIndex(),
								annotBBox);
						docView.isRectVisible(annot.getPage().getPageIndex(),
								annotBBox);
						toolPanel.setAnchorRect(annotBBox);
					}
					return true;
				}

				// if moving or resizing
				if (point.x != this.lastPoint.x || point.y != this.lastPoint.y)
				{
					if (toolPanel.isShowing())
					{
						toolPanel.dismiss();
					}
					final RectF oldSelectedBBox = AnnotGeometry.computeViewRect(pageView,
							annot, this.dragMode, this.dragHandle,
							this.lastPoint.x - this.downPoint.x,
							this.lastPoint.y - this.downPoint.y);
					final RectF newSelectedBBox = AnnotGeometry.computeViewRect(pageView,
							annot, this.dragMode, this.dragHandle,
							point.x - this.downPoint.x, point.y
									- this.downPoint.y);
					// Clamps the new frame into the page; lastPoint takes the clamped position, so
					// both the preview and the commit stop at the page edge.
					final PointF offset = AnnotGeometry.offsetIntoPage(pageView,
							newSelectedBBox, dragMode, dragHandle);
					AnnotGeometry.moveFrame(newSelectedBBox, dragMode, dragHandle,
							offset);
					this.lastPoint.set(point.x + offset.x, point.y + offset.y);
					// The union of the old and new frames, outset for handles, is repainted so the
					// previous position is erased.
					newSelectedBBox.union(oldSelectedBBox);
					AnnotGeometry.outsetForHandles(newSelectedBBox);
					pageView.invalidateRectF(newSelectedBBox);
				}
				// commit transform
				if (action == 1
						|| action == 3)
				{
					// A drag that ended where it started changes nothing and leaves dirty
					// unchanged.
					if (!this.lastPoint.equals(this.downPoint))
					{
						final RectF dirty = annot.getBBox().toRectF();
						pageView.hitTestRect(dirty);
						final Matrix matrix = AnnotGeometry.dragMatrix(dirty,
								this.dragMode, this.dragHandle,
								this.lastPoint.x - this.downPoint.x,
								this.lastPoint.y - this.downPoint.y);
						transformPaths(pageView, annot, matrix);
						this.dirty = true;
					}
					this.dragging = false;
					this.downPoint.set(0, 0);
					this.lastPoint.set(0, 0);
					this.dragMode = -1;
					this.dragHandle = -1;
					// If the edit session changed during the drag, the tool panel is not moved
					// back onto this annotation.
					if (editingAnnot != docView.getDocument().getCurrentAnnot())
						return true;

					final RectF annotBBox = annot.getBBox().toRectF();
					docView.isRectInPage(annot.getPage().getPageIndex(),
							annotBBox);
					docView.isRectVisible(annot.getPage().getPageIndex(),
							annotBBox);
					toolPanel.setAnchorRect(annotBBox);
				}
				return true;
			}
			case 100 :
			case 101 :
			{
				// Actions 100 and 101 change the selection: a tap on a different annotation
				// selects it, and a tap on the current one keeps it selected only when it lands
				// inside its box on its own page, otherwise it deselects.
				if (annot != docView.getDocument().getCurrentAnnot())
				{
					docView.getDocument().setCurrentAnnot(annot, true);
				}
				else
				{
					final PointF pdfPoint = new PointF(point.x, point.y);
					pageView.toDocPoint(pdfPoint);
					if (pageView.getPageIndex() == annot.getPage().getPageIndex()
							&& this.containsPoint(annot, pdfPoint))
					{
						// touch stays inside the selected annot: keep it selected
					}
					else
					{
						docView.getDocument().setCurrentAnnot(null, true);
					}
				}
				return true;
			}
		}
		return false;

	}

	/**
	 * The bbox goes through the same hitTestRect step drawAnnot uses before it builds its drag
	 * matrix.
	 */
	public RectF getViewRect(PageView pageView, DM_Annot annot)
	{
		final RectF dirty = annot.getBBox().toRectF();
		pageView.hitTestRect(dirty);
		return dirty;
	}

	@Override
	public DM_RectF getBoundingBox(DM_Annot annot)
	{
		return annot.getBBox();
	}

	@Override
	public boolean containsPoint(DM_Annot annot, PointF pdfPoint)
	{
		// pdfPoint must already be in document coordinates; the test is a plain bounding-box test,
		// so touches in empty space inside the box still count as hits.
		DM_RectF bbox = getBoundingBox(annot);
		if (bbox.contains(pdfPoint.x, pdfPoint.y))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean canHandle(DM_Annot annot)
	{
		return annot.getType().equals(type);
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean consume = false;
		// Back only deselects while this handler is the document's current annot handler.
		if (this.readManager.getDocument().getCurrentAnnotHandler() == this)
		{
			// Only the back key is consumed, and only while this handler owns the current
			// annotation; all other keys pass through.
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK :
					docView.getDocument().setCurrentAnnot(null, true);
					consume = true;
					break;
			}
		}
		return consume;
	}

	public int getOpacity()
	{
		return this.opacity;
	}

	public float getLineWidth()
	{
		return this.lineWidth;
	}

	public int getColor()
	{
		return this.color;
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean flush)
	{
		final PageView pageView = docView.getPageView(annot.getPage()
				.getPageIndex());
		// Off-screen pages end the session at once. An on-screen page is repainted over the old
		// frame: without flush the session ends right away, with flush CancelEditCallback ends it
		// after the refresh. The bars are hidden either way.
		if (pageView == null)
		{
			this.clearAnnot();
		}
		else
		{
			final RectF deleteRect = AnnotGeometry.getFrame(pageView, annot);
			final Rect invalidRect = new Rect();
			deleteRect.roundOut(invalidRect);
			if (!flush)
			{
				pageView.invalidateRect(invalidRect);
				this.clearAnnot();
			}
			else
			{
				pageView.refreshRect(invalidRect, flush, false,
						new CancelEditCallback(this));
			}
		}
		this.hidePropertyBar();
		this.dismissPropertyBar();
	}

	abstract protected void clearAnnot();

	abstract protected void showPropertyBar();

	abstract protected void hidePropertyBar();
	
	abstract protected long getToolFlag();

	protected void dismissPropertyBar()
	{
		if (this.propertyBar.isShowing())
		{
			this.propertyBar.dismiss();
		}
	}
}
