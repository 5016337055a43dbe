package com.ralderia.read.display;

import com.ralderia.read.PageChangeListener;

/**
 * Sets the window brightness again when the page mode changes, so it holds in every mode (the
 * day/night mode is left as it is).
 */
class BrightnessPageListener implements PageChangeListener
{
	final BrightnessModule host;

	BrightnessPageListener(BrightnessModule host)
	{
		this.host = host;
	}

	@Override
	public void onPageModeChanged(int oldMode, int newMode)
	{
		if (host.autoBrightness)
			host.useAutoBrightness();
		else
			host.useManualBrightness();
	}
}
