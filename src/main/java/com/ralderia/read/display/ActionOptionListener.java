/*
 * Property bar listener for property type 5. When that property changes, it runs the settings
 * panel's action and then closes the reader's property bar, in that order.
 */
package com.ralderia.read.display;

import com.ralderia.view.propertybar.PropertyBarListener;

class ActionOptionListener implements PropertyBarListener
{
	final SettingsPanel owner;

	ActionOptionListener(SettingsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public int getType()
	{
		return 5;
	}

	@Override
	public void onValueChanged(int type, Object value)
	{
		if ((5 == type))
		{
			owner.runAction();
			owner.readController.getController().closePropertyBar();
		}
	}

	@Override
	public void onDismiss()
	{
		// do nothing
	}
}
