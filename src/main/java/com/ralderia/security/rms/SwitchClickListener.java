/*
 * Cancel-button handler for the dialog built by initSwitchView; it only dismisses the dialog and
 * leaves the session untouched.
 */
package com.ralderia.security.rms;

import android.view.View;

class SwitchClickListener implements View.OnClickListener
{
	final RmsModule host;

	SwitchClickListener(final RmsModule host)
	{
		this.host = host;
	}

	@Override
	public void onClick(final View v)
	{
		this.host.switchView.dismiss();
	}
}
