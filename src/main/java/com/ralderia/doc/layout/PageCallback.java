/*
 * Forwards a finished search task's done flag, page index, keyword and results to the background
 * callback, and skips the call when no callback is set.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.BackgroundTask;

class PageCallback implements TaskListener
{
	final RenderedDocument document;
	final BackgroundTask callback;

	PageCallback(RenderedDocument document, BackgroundTask callback)
	{
		this.document = document;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinished(Task task)
	{
		SearchTask t = (SearchTask) task;
		if (callback != null)
		{
			callback.onResult(t.isDone(), t.pageIndex, t.keyword, t.results);
		}
	}
}
