/*
 * Hands a finished script task's result to a background callback: true with the script text when
 * the task is done, otherwise false with no value.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.common.BackgroundTask;

class JsScriptCallback implements TaskListener
{
	final RenderedDocument document;
	final BackgroundTask callback;

	JsScriptCallback(RenderedDocument document, BackgroundTask callback)
	{
		this.document = document;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFinished(Task task)
	{
		GetJsScriptTask t = (GetJsScriptTask) task;
		if (t.isDone())
		{
			callback.onResult(true, t.jsScript, null, null);
		}
		else
		{
			callback.onResult(false, null, null, null);
		}
	}
}
