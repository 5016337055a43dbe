/*
 * Property bar listener for property 4: stores the new Boolean as the panel's toggled flag, echoes
 * it back to property 4, then has the panel apply its changes.
 */
package com.ralderia.read.display;

import com.ralderia.view.propertybar.PropertyBarListener;

class ToggleOptionListener implements PropertyBarListener
{
	final SettingsPanel owner;

	ToggleOptionListener(SettingsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public int getType()
	{
		return 4;
	}

	@Override
	public void onValueChanged(int type, Object value)
	{
		if ((4 == type))
		{
			owner.toggled =  (Boolean) value;
			owner.propertyBar.setProperty(4, owner.toggled);
			owner.applyChanges();
		}
	}

	@Override
	public void onDismiss()
	{
		// do nothing
	}
}
