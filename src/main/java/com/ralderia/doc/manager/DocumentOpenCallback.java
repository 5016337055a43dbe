package com.ralderia.doc.manager;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.model.DM_Document;

/**
 * Result of an open started by DocumentManager: tells the document listeners the outcome (with
 * the engine's code and flags), forgets a document that failed to open, then hands the result to
 * the caller's callback, which may be null.
 */
class DocumentOpenCallback implements BackgroundTask<DM_Document, Integer, Integer>
{
	final DocumentManager manager;
	final BackgroundTask<DM_Document, Integer, Integer> callback;

	DocumentOpenCallback(DocumentManager manager, BackgroundTask<DM_Document, Integer, Integer> callback)
	{
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, DM_Document document, Integer code, Integer flags)
	{
		if (!success)
		{
			manager.documents.remove(document);
		}

		manager.onPageRangeChanged(document, code == null ? 0 : code, flags == null ? 0 : flags);

		if (callback != null)
		{
			callback.onResult(success, document, code, flags);
		}
	}
}
