/*
 * On save progress, releases the module's RMS session when the document's security handler is some
 * other object. When there is no handler, or the handler is that session, the session is left
 * untouched.
 */
package com.ralderia.security.rms;

import com.ralderia.doc.SaveListener;
import com.ralderia.doc.model.DM_Document;

class DocumentSecurityListener implements SaveListener
{
	final RmsModule host;

	DocumentSecurityListener(final RmsModule host)
	{
		this.host = host;
	}
	
	@Override
	public void onSaveProgress(final DM_Document dm_doc, final int result)
	{
		if(dm_doc.getSecurityHandler() != null)
		{
			if(dm_doc.getSecurityHandler() != this.host.session)
			{
				this.host.session.release();
			}
		}
	}
}
