/*
 * Click handler that removes the settings panel's overlay from its container, clears the overlay
 * reference, then dismisses the panel's dialog through the data manager.
 */
package com.ralderia.read.display;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final SettingsPanel owner;

	DismissClickListener(SettingsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.container.removeView(owner.overlay);
		owner.overlay = null;

		owner.appInstance.getDataManager().dismissDialog(owner.dialog);
	}
}
