package com.ralderia.doc.model;

import com.ralderia.app.common.BackgroundTask;

/**
 * Tells the caller of DefaultAnnotHandler that its annotation was added from properties (addAnnotFromProperties): the
 * handler's task result (ok, page) goes to the caller's callback, which may be null.
 */
class AddPropertiesCallback implements BackgroundTask<DM_Page, DM_Annot, Void>
{
	final DefaultAnnotHandler owner;
	final AnnotEventCallback callback;

	AddPropertiesCallback(DefaultAnnotHandler owner, AnnotEventCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, DM_Page page, DM_Annot annot, Void unused)
	{
		if (callback != null)
			callback.onResult(null, success, page);
	}
}
