/*
 * On click, asks AppInstance's home module to showModule(owner), bringing this cloud page back.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppInstance;

class NavigateUpListener implements View.OnClickListener {
	final CloudHomeModule owner;
	NavigateUpListener(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		AppInstance.getInstance().getHomeModule().showModule(owner);
	}

}
