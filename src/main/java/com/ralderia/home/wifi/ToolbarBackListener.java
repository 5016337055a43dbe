/*
 * Click handler for the Wi-Fi tab's back toolbar item; each click opens the home frame's
 * navigation panel.
 */
package com.ralderia.home.wifi;

import android.view.View;

import com.ralderia.app.AppInstance;

class ToolbarBackListener implements View.OnClickListener{
	final WifiHomeModule owner;
	ToolbarBackListener( WifiHomeModule module ) {
		super(); owner = module;
	}
	@Override
	public void onClick(View v) {
		AppInstance.getInstance().getHomeModule().getHomeFrame().openNavigation();
	}

}
