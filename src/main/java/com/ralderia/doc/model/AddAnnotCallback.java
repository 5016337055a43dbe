package com.ralderia.doc.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.PageView;

/**
 * Finishes AbstractAnnotHandler.commitAnnotEvent once the engine has added the annotation: the
 * annotation joins its page, the event's undo item is recorded when addUndo is set, the page is
 * redrawn there, and the caller's task gets (ok, page, annot).
 */
class AddAnnotCallback implements JniEventHandler
{
	final AbstractAnnotHandler owner;
	final BackgroundTask<DM_Page, DM_Annot, Void> task;
	final DM_Annot annot;
	final boolean addUndo;

	AddAnnotCallback(AbstractAnnotHandler owner, BackgroundTask<DM_Page, DM_Annot, Void> task,
			DM_Annot annot, boolean addUndo)
	{
		this.owner = owner;
		this.task = task;
		this.annot = annot;
		this.addUndo = addUndo;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page)
	{
		if (success && page != null)
		{
			page.addAnnot(annot);
			if (addUndo && event.mUndoItem != null)
				owner.docView.getDocument().addUndoItem(event.mUndoItem);
			PageView pageView = owner.docView.getPageView(page.getPageIndex());
			if (pageView != null)
			{
				RectF rect = annot.getBBox().toRectF();
				pageView.hitTestRect(rect);
				Rect dirty = new Rect();
				rect.roundOut(dirty);
				dirty.inset(-10, -10);
				pageView.refreshRect(dirty, true, false, null);
			}
		}
		if (task != null)
			task.onResult(success, page, success ? annot : null, null);
	}
}
