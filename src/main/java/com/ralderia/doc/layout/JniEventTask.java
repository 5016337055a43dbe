/*
 * Passes a document event to the core and keeps the affected page alive around it. The constructor
 * retains the event's page when the index is in range, and prepare retries the lookup. If no page
 * was found, execute loads a fresh one after a successful event. When the event changes security,
 * execute reads the new security settings back for the listener. notifyListener swaps in the
 * document's cached page object, notifies the listener, then drops this task's hold.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class JniEventTask extends Task
{
	protected String fileId;
	protected int eventType;
	protected String eventName;
	protected DM_Event event;
	protected int pageIndex;
	protected DM_Page page;

	protected boolean securityEnabled;
	protected int securityMode;
	protected int securityLevel;
	protected int securityFlags;
	protected String securityKey;
	protected int securityType;

	protected JniEventTask(DocManager session, RenderedDocument document, int eventType, String eventName, DM_Event event, TaskListener listener)
	{
		super(session, document, listener);

		fileId = document.getFileId();
		this.eventType = eventType;
		this.eventName = eventName;
		this.event = event;

		// Indexes out of range, such as -1 or the page count itself, leave the task without a page
		// and set pageIndex to -1.
		if (this.event.mPageIndex >= 0 && this.event.mPageIndex < document.getPageCount())
		{
			pageIndex = this.event.mPageIndex;
			page = document.getPage(event.mPageIndex);
			if (page != null)
			{
				page.retain();
			}
		}
		else
		{
			pageIndex = -1;
			page = null;
		}

		setPriority(6);
	}

	@Override
	protected boolean canCancel()
	{
		// Events that modify the document cannot be cancelled, and the same test makes them urgent
		// in isUrgent.
		return !event.isModifyDocument();
	}

	@Override
	protected void prepare()
	{
		if (page == null && pageIndex >= 0)
		{
			page = document.getPage(pageIndex);
			if (page != null)
			{
				page.retain();
			}
		}
	}

	@Override
	protected void execute()
	{
		if (state == 1)
		{
			state = 2;

			result = core.handleJniEvent(eventType, eventName, event);
			// This runs only when no page was obtained earlier. If the load fails the page is
			// dropped, and the load's code becomes the task result.
			if (result == 0 && page == null && pageIndex >= 0)
			{
				page = new DM_Page(document, pageIndex);

				int r = core.loadPage(fileId, pageIndex, page);
				if (r == 0)
				{
					page.retain();
				}
				else
				{
					page = null;
				}
				// the full load result is kept
				result = r;
			}

			if (getResultCode() == 0)
			{
				if (event.isModifySecurity())
				{
					AppParams params = new AppParams();
					core.getDocumentProperties(fileId, params);

					securityEnabled = (Boolean) params.getValue(4);
					securityMode = (Integer) params.getValue(2);
					securityLevel = (Integer) params.getValue(3);
					securityFlags = (Integer) params.getValue(9);
					securityKey = (String) params.getValue(7);
					securityType = (Integer) params.getValue(8);
				}

				state = 3;
			}
			else
			{
				state = -1;
			}
		}
	}

	@Override
	protected void notifyListener()
	{
		if (page != null)
		{
			// If the document already caches a different object for this page, the hold moves to
			// that object so the listener sees the cached copy.
			DM_Page cached = document.cachePage(page);
			if (cached != page)
			{
				page.release();
				page = cached;
				page.retain();
			}
		}

		super.notifyListener();

		// Balances the retain taken when the page was obtained or swapped.
		if (page != null)
		{
			page.release();
		}
	}

	@Override
	protected boolean isUrgent()
	{
		return event.isModifyDocument();
	}

	@Override
	public String toString()
	{
		return "DV_JniEventTask";
	}

}
