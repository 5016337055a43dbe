/*
 * Click handler for the Wi-Fi navigation item: it makes the owning module the shown home module,
 * then closes the navigation panel.
 */
package com.ralderia.home.wifi;

import android.view.View;

import com.ralderia.app.AppInstance;

class ToolbarCloseListener implements View.OnClickListener {
	final WifiHomeModule owner;
	ToolbarCloseListener( WifiHomeModule module ){
		super();owner = module;
	}
	@Override
	public void onClick(View v) {
		AppInstance.getInstance().getHomeModule().showModule(owner);
		AppInstance.getInstance().getHomeModule().getHomeFrame().closeNavigation();		
	}
}
