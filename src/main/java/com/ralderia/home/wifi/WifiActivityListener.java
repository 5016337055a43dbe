/*
 * Activity callbacks for the Wi-Fi module, registered by WifiHomeModule.initialize; only onKeyDown
 * acts, and the other hooks return false or do nothing.
 */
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
	public boolean onBeforeClose(Activity activity) {
		return false;
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onConfigurationChanged2(Activity activity, Configuration config) {
	}
	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is taken over only while this module is the current home module, and the equals
		// call needs getCurrentModule to be non-null. Returning true reports the key as consumed
		// to the caller.
		if (AppInstance.getInstance().getHomeModule().getCurrentModule()
				.equals(this.owner)
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			AppInstance.getInstance().getHomeModule().goBack();
			consumed = true;
		}
		return consumed;
	}
	@Override
	public void onActivityPaused(Activity activity) {
		
	}
	@Override
	public void onActivityResumed(Activity activity) {
		
	}
}
