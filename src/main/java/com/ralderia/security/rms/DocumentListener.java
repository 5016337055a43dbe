/*
 * Keeps the RMS module in step with document events. onPageRangeChanged resets the session on a
 * zero error code, recomputes whether the RMS menu item is enabled, and adds the module's page and
 * save listeners. onPageRangeRemoved may pass the document to the session and then removes those
 * same listeners, so additions and removals stay paired.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;

class DocumentListener implements DocLoader
{
	final RmsModule host;

	DocumentListener(final RmsModule host)
	{
		this.host = host;
	}

	@Override
	public void onPageRangeChanged(final DM_Document dm_doc, final int err_code, final int file_state)
	{
		// Only a zero error code resets the session; the menu state is recomputed either way.
		if (err_code == 0)
		{
			this.host.session.reset();
		}
		// The item is enabled when RMS is usable and the document allows either modifying or
		// save-as; both of these branches set true.
		if (this.host.session.canUseRms()
				&& AppInstance.getInstance().getReader().getDocManager().getDocument().canModifyFile())
		{
			this.host.menuItem.setItemEnabled(true);
		}
		else if (this.host.session.canUseRms()
				&& AppInstance.getInstance().getReader().getDocManager().getDocument().canSaveAsFile())
		{
			this.host.menuItem.setItemEnabled(true);
		}
		else
		{
			this.host.menuItem.setItemEnabled(false);
		}
		
		AppInstance.getInstance().getReader().addListener(this.host.readListener);
		AppInstance.getInstance().getReader().getDocEventManager().registerListener(this.host.securityListener);
	}

	@Override
	public void onOpenStarted(final DocumentDescriptor desc)
	{
		
	}

	@Override
	public void onPageRangeRemoved(final DM_Document dm_doc, final int err_code, final int file_state)
	{
		// The session is told about the document only when the cache flag
		// EmailReview/NeedImportFDF is false; a missing flag counts as false.
		if(!AppInstance.getInstance().getCacheStore().getBoolean("EmailReview", "NeedImportFDF", false))
		{
			this.host.session.onDocumentLoaded(dm_doc);
		}
		
		AppInstance.getInstance().getReader().removeListener(this.host.readListener);
		AppInstance.getInstance().getReader().getDocEventManager().unregisterListener(this.host.securityListener);
	}

	@Override
	public void onDocumentLoaded(final DM_Document dm_doc)
	{
		
	}
}
