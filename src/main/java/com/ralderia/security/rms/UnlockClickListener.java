/*
 * OK-button handler that RmsMenuItemListener wires for security type 1. It ignores rapid repeat
 * clicks and dismisses the dialog. It then starts unlock through the document's security handler,
 * whose UnlockCallback goes on to flushRms.
 */
package com.ralderia.security.rms;

import android.view.View;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

class UnlockClickListener implements View.OnClickListener
{
	final RmsMenuItemListener host;

	UnlockClickListener(final RmsMenuItemListener host)
	{
		this.host = host;
	}

	@Override
	public void onClick(final View v)
	{
		if (ClickGuard.isFastClick()) return;

		this.host.host.switchView.dismiss();
		AppInstance.getInstance().getReader().getDocManager().getDocument().getSecurityHandler().unlock(new UnlockCallback(this));
	}
}
