package com.ralderia.read.display;

import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Property 1 of the reader's property bar, the brightness slider: the value (1..255) becomes the reader brightness (it shows while the system brightness is not followed).
 */
class BrightnessSliderListener implements PropertyBarListener
{
	final BrightnessModule host;

	BrightnessSliderListener(BrightnessModule host)
	{
		this.host = host;
	}

	@Override
	public int getType()
	{
		return 1;
	}

	@Override
	public void onValueChanged(int type, Object value)
	{
		if (type != 1 || value == null)
			return;
		host.savedBrightness = (Integer) value;
		host.applyBrightness();
	}

	@Override
	public void onDismiss()
	{
	}
}
