/*
 * Flips the shared opt-in flag each time the checkbox row is tapped and redraws the checkbox to
 * match; EnterClickListener later saves the flag.
 */
package com.ralderia.module.splash;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final SplashScreen owner;

	CheckClickListener(SplashScreen screen)
	{
		owner = screen;
	}

	@Override
	public void onClick(View view) {

		if (owner.dataStatisticsEnabled) {
            owner.dataStatisticsEnabled = false;
		} else {
            owner.dataStatisticsEnabled = true;
		}

        owner.setCheckImage(owner.checkBox, owner.dataStatisticsEnabled);
	}
}
