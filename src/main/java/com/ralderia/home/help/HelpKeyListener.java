/*
 * Activity listener that HelpPanel.loadModule registers to handle the back key while the help
 * panel is the current home module; its other callbacks do nothing.
 */
package com.ralderia.home.help;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityListener;

class HelpKeyListener implements ActivityListener {
	
	final HelpPanel helpPanel;

	HelpKeyListener(HelpPanel tempPanel){
		helpPanel = tempPanel;
	}

	@Override
	public boolean onBeforeClose(Activity act) {
		return false;
	}

	@Override
	public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
		boolean result = false;
		if (AppInstance.getInstance().getHomeModule().getCurrentModule().equals(helpPanel)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				result = true;
				if (2 == helpPanel.pageIndex || 3 == helpPanel.pageIndex){
					helpPanel.showHelpPage();
				}
				else {
					AppInstance.getInstance().getHomeModule().getMainFrame().toggleNavigation();
				}	
			}
		}
		return result;
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		
	}

	@Override
	public void onActivityPaused(Activity activity) {
		
	}

	@Override
	public void onConfigurationChanged2(Activity activity, Configuration config) {
		
	}

}
