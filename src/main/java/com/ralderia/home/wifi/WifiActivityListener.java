package com.ralderia.home.wifi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityListener;

class WifiActivityListener implements ActivityListener
{
	final WifiHomeModule owner;
	WifiActivityListener( WifiHomeModule module ) {
		super();
		owner = module;
	}
	@Override
	public boolean onBeforeClose(Activity arg0) {
		return false;
	}
	@Override
	public void onActivityResult(Activity arg0, int arg1, int arg2, Intent arg3) {
	}
	@Override
	public void onConfigurationChanged2(Activity arg0, Configuration arg1) {
	}
	@Override
	public boolean onKeyDown(Activity arg0, int arg1, KeyEvent arg2) {
		boolean consumed = false;
		if (AppInstance.getInstance().getHomeModule().getCurrentModule()
				.equals(this.owner)
				&& arg1 == KeyEvent.KEYCODE_BACK) {
			AppInstance.getInstance().getHomeModule().goBack();
			consumed = true;
		}
		return consumed;
	}
	@Override
	public void onActivityPaused(Activity paramActivity) {
		
	}
	@Override
	public void onActivityResumed(Activity paramActivity) {
		
	}
}
