package com.ralderia.doc.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.PageView;

/**
 * Finishes AbstractAnnotHandler.deleteByEvent once the engine has deleted the annotation named
 * by the event: it leaves its page, the event's undo item is recorded when addUndo is set, the
 * area it covered is redrawn, and the caller's task gets (ok, page).
 */
class DeleteAnnotCallback implements JniEventHandler
{
	final AbstractAnnotHandler owner;
	final BackgroundTask<DM_Page, Void, Void> task;
	final boolean addUndo;

	DeleteAnnotCallback(AbstractAnnotHandler owner, BackgroundTask<DM_Page, Void, Void> task,
			boolean addUndo)
	{
		this.owner = owner;
		this.task = task;
		this.addUndo = addUndo;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page)
	{
		if (success && page != null)
		{
			DM_Annot annot = page.getAnnot(event.mNM);
			if (annot != null)
			{
				owner.docView.getDocument().setModified(true);
				RectF rect = annot.getBBox().toRectF();
				page.removeAnnot(annot);
				if (addUndo && event.mUndoItem != null)
					owner.docView.getDocument().addUndoItem(event.mUndoItem);
				PageView pageView = owner.docView.getPageView(page.getPageIndex());
				if (pageView != null)
				{
					pageView.hitTestRect(rect);
					Rect dirty = new Rect();
					rect.roundOut(dirty);
					dirty.inset(-10, -10);
					pageView.refreshRect(dirty, true, false, null);
				}
			}
		}
		if (task != null)
			task.onResult(success, page, null, null);
	}
}
