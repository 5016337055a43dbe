/*
 * OK-button handler for the switch dialog. It ignores rapid repeat clicks, closes the dialog, then
 * calls flushRms(0) on the module session.
 */
package com.ralderia.security.rms;

import android.view.View;
import com.ralderia.app.util.ClickGuard;

class EncryptClickListener implements View.OnClickListener
{
	final RmsMenuItemListener host;

	EncryptClickListener(final RmsMenuItemListener host)
	{
		this.host = host;
	}

	@Override
	public void onClick(final View v)
	{
		if (ClickGuard.isFastClick()) return;

		this.host.host.switchView.dismiss();

		this.host.host.session.flushRms(0);
	}
}
