/*
 * Loads one page's data through the core into a page object that is created up front. The page
 * object is flagged as an ad page when the document is an AdDocument.
 */
package com.ralderia.doc.layout;

import com.ralderia.doc.model.DM_Page;

class LoadPageTask extends Task
{
	protected String fileId;
	protected int pageIndex;
	protected DM_Page page;

	protected LoadPageTask(DocManager session, RenderedDocument document, int pageIndex, TaskListener listener)
	{
		super(session, document, listener);

		fileId = document.getFileId();
		this.pageIndex = pageIndex;

		// The page is built in the constructor so that execute has the core fill an existing
		// object, which stays attached to the task whatever the result.
		page = new DM_Page(document, this.pageIndex);
		if (document instanceof AdDocument)
		{
			page.setAdPage(true);
		}
	}

	@Override
	protected void execute()
	{
		if (state == 1)
		{
			state = 2;

			result = core.loadPage(fileId, pageIndex, page);
			if (getResultCode() == 0)
			{
				state = 3;
			}
			else
			{
				state = -1;
			}
		}
	}

	@Override
	public String toString()
	{
		return "DV_LoadPageTask";
	}
}
