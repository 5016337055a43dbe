/*
 * Handles finished event tasks. When the event changed security, it adopts any reloaded file
 * descriptor and updates the document's path and security kind. It then applies the security
 * values the task read back. When a callback is set, it reports the event result and page to that
 * callback and then trims page infos.
 */
package com.ralderia.doc.layout;

import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.AnnotEventCallback;

class SecurityCallback implements TaskListener
{
	final RenderedDocument document;
	final AnnotEventCallback callback;

	SecurityCallback(RenderedDocument document, AnnotEventCallback callback)
	{
		this.document = document;
		this.callback = callback;
	}

	@Override
	public void onFinished(Task task)
	{
		JniEventTask t = (JniEventTask) task;
		if (t.event.isModifySecurity())
		{
			DocumentDescriptor fd = t.event.reloadFileDescriptor();
			if (fd != null)
			{
				document.mFileDescriptor = fd;
				document.mDocInfo.filePath = document.mFileDescriptor.path;
			}

			if (document.mFileDescriptor != null)
			{
				// securityType 256 gives securityKind 2; any other type gives 1.
				if (t.securityType == 256)
					document.mFileDescriptor.securityKind = 2;
				else
					document.mFileDescriptor.securityKind = 1;
			}

			document.setSecurityState(t.securityEnabled, t.securityMode, t.securityLevel, t.securityFlags, t.securityKey, t.securityType);
		}

		// Page infos are trimmed only on this path, after the callback has seen the page.
		if (callback != null)
		{
			callback.onEventHandled(t.event, t.isDone(), t.page);

			document.trimPageInfos();
		}
	}
}
