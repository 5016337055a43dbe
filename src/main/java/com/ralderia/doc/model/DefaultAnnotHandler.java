/*
 * Handler for any selectable annotation type that has no specific handler: it selects annotations
 * and adds, modifies and deletes them through events that carry undo items, but does not move or
 * resize them on drag. Add, modify and delete each build an undo item, wrap it in an event with
 * its own code, and pass it to the base class's event methods along with a callback that reports
 * to the caller's handler. Its tool panel lists a comments item and, when the document allows
 * annotating, a reply item, both handled by PropertyBarActionListener.
 */
package com.ralderia.doc.model;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.view.annotreply.AnnotGeometry;
import com.ralderia.view.propertybar.ColorBar;

import java.util.ArrayList;

public class DefaultAnnotHandler extends AbstractAnnotHandler
{
	/**
	 * Rebuilt by updateMenuItems each time the tool panel is shown, so it always matches the
	 * current annotating permission.
	 */
	protected ArrayList<Integer> menuItems = new ArrayList<Integer>();
	
	public DefaultAnnotHandler()
	{
		super("Default");
	}

	/**
	 * No paths, so the base drawAnnot preview has nothing to draw.
	 */
	@Override
	protected ArrayList<Path> createPaths(PageView pageView, DM_Annot annot)
	{
		return new ArrayList<Path>();
	}

	@Override
	protected void transformPaths(PageView pageView, DM_Annot annot,
			Matrix matrix)
	{

	}

	protected void addAnnotWithEvent(int pageIndex, DM_Annot annot,
			boolean removeExist, BackgroundTask<DM_Page,DM_Annot,Void> flowTask)
	{
		// Event 101 carries the new annotation as the undo item's current value; mUseOldValue is
		// false because an add has no previous state.
		final DM_UndoItem item = new DM_DefAddUndoItem(this);
		item.mPageIndex = pageIndex;
		item.setCurrentValue(annot);
		final DM_Event event = new DM_Event(101);
		event.mPageIndex = pageIndex;
		event.mNM = annot.getNM();
		event.mUndoItem = item;
		event.mUseOldValue = false;
		this.commitAnnotEvent(pageIndex, annot, event, removeExist, flowTask);
	}

	@Override
	public void addAnnotFromProperties(int pageIndex,
			AnnotProperties properties, boolean removeExist,
			AnnotEventCallback eventHandler)
	{
		// The annotation is created without a page and built only from the properties; the page
		// index travels on the event.
		final DM_Annot annot = new DM_Annot(null, properties.getType());
		annot.setProperties(properties);
		this.addAnnotWithEvent(pageIndex, annot, removeExist,
				new AddPropertiesCallback(this, eventHandler));
	}

	@Override
	protected void fillPropertyBar(ColorBar propertyBar)
	{
		propertyBar.setProperty(1L, this.getColor());
		// The arrow is shown only on pad layouts. Unlike the base version, only colour is set
		// here.
		if (app.getPageLoader().isPad())
		{
			propertyBar.setArrowVisible(true);
		}
	}

	@Override
	public void refreshPropertyBar(long items)
	{
		final DM_Annot annot = docView.getDocument().getCurrentAnnot();
		if (annot != null)
		{
			propertyBar.setPropertyListener(this);
			propertyBar.setProperty(1L, this.getColor());
			propertyBar.setProperty(2L, this.getOpacity());
			propertyBar.setProperty(4L, this.getLineWidth());
			propertyBar.setPropertyMask(this.getToolFlag());
			final RectF annotBBox = annot.getBBox().toRectF();
			docView.isRectInPage(annot.getPage().getPageIndex(), annotBBox);
			docView.isRectVisible(annot.getPage().getPageIndex(), annotBBox);
			propertyBar.show(annotBBox, false);
		}
	}

	@Override
	protected StylePanel getPropertyHelper()
	{
		return null;
	}

	@Override
	public void modifyAnnotProperties(DM_Annot old, AnnotProperties properties,
			boolean removeExist, AnnotEventCallback eventHandler)
	{
		// The undo item keeps both the new properties and the old annotation, so the change can be
		// undone and redone.
		final DM_DefModifyUndoItem item = new DM_DefModifyUndoItem(this);
		item.mPageIndex = properties.getPageIndex();
		item.setCurrentValue(properties);
		item.setOldValue(old);
		this.modifyWithUndo(item, false, true, removeExist, eventHandler);
	}

	@Override
	public void setAnnotEditing(DM_Annot annot, boolean flush)
	{
		super.setAnnotEditing(annot, flush);
	}

	@Override
	public void deleteAnnot(DM_Annot annot, boolean removeExist,
			AnnotEventCallback eventHandler)
	{
		// Deletion keeps the annotation as the old value so undo can restore it.
		final DM_UndoItem item = new DM_DefDeleteUndoItem(this);
		item.mPageIndex = annot.getPage().getPageIndex();
		item.setOldValue(annot);
		this.deleteWithUndo(item, removeExist, eventHandler);
	}

	protected void deleteWithUndo(DM_UndoItem undoItem, boolean removeExist,
			AnnotEventCallback eventHandler)
	{
		// Event 102 is a delete; the base deleteByEvent deselects the annotation first if it is
		// the current one.
		final DM_Event event = new DM_Event(102);
		event.mPageIndex = undoItem.mPageIndex;
		event.mNM = undoItem.mNM;
		event.mUndoItem = undoItem;
		event.mUseOldValue = false;
		this.deleteByEvent(event, removeExist, new DeleteCallback(this,
				eventHandler));
	}

	protected void modifyWithUndo(DM_UndoItem undoItem,
			boolean generateAppearance, boolean removeOldValue,
			boolean removeExist, AnnotEventCallback eventHandler)
	{
		// Event 103 is a modify; generateAppearance is passed through the event's mUseOldValue
		// field.
		final DM_Event event = new DM_Event(103);
		event.mPageIndex = undoItem.mPageIndex;
		event.mNM = undoItem.mNM;
		event.mUndoItem = undoItem;
		event.mUseOldValue = generateAppearance;
		this.modifyByEvent(event, removeOldValue, removeExist, new ModifyCallback(
				this, eventHandler));
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot)
	{
		if (annot == null)
			return;
		// Draws no shape, only a dashed frame, and only for the annotation being edited on its own
		// page while it is the current one.
		if (this.editingAnnot != annot
				|| annot.getPage().getPageIndex() != pageView
						.getPageIndex())
			return;
		final RectF dirty = annot.getBBox().toRectF();
		pageView.hitTestRect(dirty);
		final RectF selectedBBox = AnnotGeometry.computeViewRect(pageView, annot,
				this.dragMode, this.dragHandle, this.lastPoint.x - this.downPoint.x,
				this.lastPoint.y - this.downPoint.y);
		if (annot == this.docView.getDocument().getCurrentAnnot())
		{
			final int annotColor = annot.getColor();
			final int color = CommonUtil.swapRedBlue(annotColor | 0xFF000000);
			final int opacity = annot.getOpacity();
			AnnotGeometry.drawDashedFrame(canvas, selectedBBox, color, opacity);
		}
	}

	@Override
	public void applyPaintStyle(PageView pageView, Paint paint, DM_Annot annot)
	{
		super.applyPaintStyle(pageView, paint, annot);
		return;
	}

	@Override
	public boolean canHandle(DM_Annot annot)
	{
		return AnnotUtil.isAnnotTypeSelectable(annot.getType());
	}

	@Override
	public boolean onAnnotTouch(PageView pageView, MotionEvent e, int action,
			PointF point, DM_Annot annot)
	{
		// Down and selection taps use the base logic, so a drag can start. Actions 1, 2 and 3
		// never move anything; the end of a drag only clears the drag state.
		switch (action)
		{
			case 0 :
			case 100 :
			case 101 :
			{
				return super.onAnnotTouch(pageView, e, action, point, annot);
			}
			case 1 :
			case 2 :
			case 3 :	
			{
				if (this.dragging == false)
					return false;
				if (pageView.getPageIndex() != annot.getPage().getPageIndex())
					return false;
				// if not currently editing another annot
				if (annot != docView.getDocument().getCurrentAnnot())
					return false;
				// if commit transform
				if (action == 1
						|| action == 3)
				{
						
					this.dragging = false;
					this.downPoint.set(0, 0);
					this.lastPoint.set(0, 0);
					this.dragMode = -1;
					this.dragHandle = -1;
					if (editingAnnot != docView.getDocument().getCurrentAnnot())
						return true;
				}
				return true;
			}
			default:
				return false;
		}
	}

	@Override
	protected void showPropertyBar()
	{
		final DM_Annot annot = docView.getDocument().getCurrentAnnot();
		// The tool panel is set up only for markup annotation types; other selectable types get no
		// menu.
		if (annot != null && AnnotUtil.isMarkupType(annot.getType()))
		{
			updateMenuItems();
			toolPanel.setMenuItems(menuItems);
			final RectF annotBBox = annot.getBBox().toRectF();
			docView.isRectInPage(annot.getPage().getPageIndex(), annotBBox);
			docView.isRectVisible(annot.getPage().getPageIndex(), annotBBox);
			toolPanel.setAnchorRect(annotBBox);
			toolPanel.setActionListener(new PropertyBarActionListener(this));
		}
	}
	
	@Override
	protected void hidePropertyBar()
	{
		toolPanel.dismiss();
	}
	
	@Override
	protected long getToolFlag()
	{
		return 1L;
	}
	
	protected void updateMenuItems()
	{
		menuItems.clear();		
		// Item 3 (comments) is always present; item 4 (reply) only when the document allows adding
		// annotations.
		menuItems.add(3);		
		if(docView.getDocument().canAddAnnot())
		{
			menuItems.add(4);
		}
	}
	
	@Override
	protected void dismissPropertyBar()
	{
		if (this.propertyBar.isShowing())
		{
			this.propertyBar.dismiss();
		}
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean flush)
	{
		// While the annotation has unsaved changes the refresh is skipped, so the edit session and
		// its backup stay in place.
		if (!this.dirty)
			super.refreshAnnot(annot, flush);
	}

	@Override
	protected void clearAnnot()
	{
		// Ends the session: the backup, the editing annotation and the change flag are all cleared
		// together.
		this.annotBackup = null;
		this.editingAnnot = null;
		this.dirty = false;
	}
}
