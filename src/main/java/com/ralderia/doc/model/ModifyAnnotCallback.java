package com.ralderia.doc.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.PageView;

/**
 * Finishes AbstractAnnotHandler.modifyByEvent once the engine has changed the annotation named by
 * the event: the page's annotation takes the undo item's new (or, for mUseOldValue, old) values,
 * the undo item is recorded when addUndo is set, old and new areas are redrawn when refresh is
 * set, and the caller's task gets (ok, page, annot).
 */
class ModifyAnnotCallback implements JniEventHandler
{
	final AbstractAnnotHandler owner;
	final BackgroundTask<DM_Page, DM_Annot, Void> task;
	final boolean addUndo;
	final boolean refresh;

	ModifyAnnotCallback(AbstractAnnotHandler owner, BackgroundTask<DM_Page, DM_Annot, Void> task,
			boolean addUndo, boolean refresh)
	{
		this.owner = owner;
		this.task = task;
		this.addUndo = addUndo;
		this.refresh = refresh;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page)
	{
		DM_Annot annot = null;
		if (success && page != null)
		{
			annot = page.getAnnot(event.mNM);
			if (annot != null)
			{
				RectF rect = annot.getBBox().toRectF();
				if (event.mUndoItem != null)
					annot.setProperties(event.mUndoItem, event.mUseOldValue);
				page.annotModified(annot);
				owner.docView.getDocument().setModified(true);
				if (addUndo && event.mUndoItem != null)
					owner.docView.getDocument().addUndoItem(event.mUndoItem);
				PageView pageView = owner.docView.getPageView(page.getPageIndex());
				if (refresh && pageView != null)
				{
					RectF newRect = annot.getBBox().toRectF();
					pageView.hitTestRect(rect);
					pageView.hitTestRect(newRect);
					rect.sort();
					newRect.sort();
					rect.union(newRect);
					Rect dirty = new Rect();
					rect.roundOut(dirty);
					dirty.inset(-10, -10);
					pageView.refreshRect(dirty, true, false, null);
				}
			}
		}
		if (task != null)
			task.onResult(success, page, annot, null);
	}
}
