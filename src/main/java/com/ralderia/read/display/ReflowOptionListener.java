package com.ralderia.read.display;

import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Property 6 of the view-settings bar: checked lays the document out as reflowed text (layout 3),
 * unchecked goes back to the page layout (continuous or one page at a time, as property 4 says).
 */
class ReflowOptionListener implements PropertyBarListener
{
	final SettingsPanel owner;

	ReflowOptionListener(SettingsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public int getType()
	{
		return 6;
	}

	@Override
	public void onValueChanged(int type, Object value)
	{
		if (6 == type && value != null)
			owner.readController.getDocViewer().setPageReady((Boolean) value ? 3 : owner.toggled ? 2 : 1, false);
	}
}
