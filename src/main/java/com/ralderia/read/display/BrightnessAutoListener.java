package com.ralderia.read.display;

import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Property 3 of the reader's property bar, follow the system brightness: checked drops the reader's own brightness, unchecked brings the saved one back.
 */
class BrightnessAutoListener implements PropertyBarListener
{
	final BrightnessModule host;

	BrightnessAutoListener(BrightnessModule host)
	{
		this.host = host;
	}

	@Override
	public int getType()
	{
		return 3;
	}

	@Override
	public void onValueChanged(int type, Object value)
	{
		if (type != 3 || value == null)
			return;
		host.autoBrightness = (Boolean) value;
		host.appInstance.getCacheStore().putBoolean("brightness", "linktosystem", host.autoBrightness);
		host.applyBrightness();
	}

	@Override
	public void onDismiss()
	{
	}
}
