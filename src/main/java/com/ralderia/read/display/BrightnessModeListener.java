package com.ralderia.read.display;

import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Property 2 of the reader's property bar, day mode: checked is day (mode 0), unchecked night (mode 1); the page colours follow.
 */
class BrightnessModeListener implements PropertyBarListener
{
	final BrightnessModule host;

	BrightnessModeListener(BrightnessModule host)
	{
		this.host = host;
	}

	@Override
	public int getType()
	{
		return 2;
	}

	@Override
	public void onValueChanged(int type, Object value)
	{
		if (type != 2 || value == null)
			return;
		host.brightnessMode = ((Boolean) value) ? 0 : 1;
		host.applyBrightness();
	}

	@Override
	public void onDismiss()
	{
	}
}
