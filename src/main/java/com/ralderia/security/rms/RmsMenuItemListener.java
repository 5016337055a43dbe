/*
 * Handles a click on the RMS menu item by branching on the open document's security type. Types 1
 * and 2 first show the switch dialog, with its OK button wired to an unlock or an encrypt handler
 * respectively. Every other type calls flushRms(0) on the session directly.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

class RmsMenuItemListener implements MenuItemListener
{
	final RmsModule host;

	RmsMenuItemListener(final RmsModule host)
	{
		this.host = host;
	}

	@Override
	public void onItemClick(final MenuMoreItem item)
	{
		if (ClickGuard.isFastClick()) return;

		// The security type is read again for each branch, and a document must be open here.
		if (AppInstance.getInstance().getReader().getDocManager().getDocument().getSecurityType() == 1)
		{
			this.host.initSwitchView();
			// initSwitchView builds a new dialog on each call, so the OK listener is attached to
			// that new instance before it is shown.
			this.host.switchView.getOkButton().setOnClickListener(new UnlockClickListener(this));
			this.host.switchView.show();
		}
		else if (AppInstance.getInstance().getReader().getDocManager().getDocument().getSecurityType() == 2)
		{
			this.host.initSwitchView();
			this.host.switchView.getOkButton().setOnClickListener(new EncryptClickListener(this));
			this.host.switchView.show();
		}
		else if (AppInstance.getInstance().getReader().getDocManager().getDocument().getSecurityType() == 64
				|| AppInstance.getInstance().getReader().getDocManager().getDocument().getSecurityType() == 32
				|| AppInstance.getInstance().getReader().getDocManager().getDocument().getSecurityType() == 256)
		{
			this.host.session.flushRms(0);
		}
		else if (AppInstance.getInstance().getReader().getDocManager().getDocument().getSecurityType() == 268435456)
		{
			this.host.session.flushRms(0);
		}
		else
		{
			this.host.session.flushRms(0);
		}
	}
}
