/*
 * Forwards a finished outline task's done flag and outline item to the background callback, and
 * does nothing when no callback was given.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.BackgroundTask;

class OutlineCallback implements TaskListener
{
	final RenderedDocument document;
	final BackgroundTask callback;

	OutlineCallback(RenderedDocument document, BackgroundTask callback)
	{
		this.document = document;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinished(Task task)
	{
		OutlineTask t = (OutlineTask) task;
		if (callback != null)
		{
			callback.onResult(t.isDone(), t.outlineItem, null, null);
		}
	}
}
