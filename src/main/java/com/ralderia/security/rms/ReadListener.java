/*
 * Recomputes whether the RMS menu item is enabled when the page mode changes. With a document
 * open, the item needs RMS to be usable plus modify or save-as permission. With no document, RMS
 * usability alone decides.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.read.PageChangeListener;

class ReadListener implements PageChangeListener
{
	final RmsModule host;

	ReadListener(final RmsModule host)
	{
		this.host = host;
	}

	@Override
	public void onPageModeChanged(final int currentViewIndex, final int lastViewIndex)
	{
		// The document is checked first, so its permissions are queried only when one exists.
		if(AppInstance.getInstance().getReader().getDocManager().getDocument() != null)
		{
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
		}
		else if (!this.host.session.canUseRms())
		{
			this.host.menuItem.setItemEnabled(false);
		}
		else
		{
			this.host.menuItem.setItemEnabled(true);
		}
	}
}
