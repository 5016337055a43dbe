/*
 * Handles the hardware back key for the local files tab, and acts only while that tab is the home
 * module's current tab. In states 4 and 3, back restores previousState. In state 0 it walks the
 * file browser one folder up, or to the root listing when leaving a root path. Returning true
 * consumes the key, while false lets the activity handle it. The other activity callbacks do
 * nothing.
 */
package com.ralderia.home.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityListener;

import java.io.File;

class BackKeyListener implements ActivityListener {

	final LocalFilesTab browser;

	BackKeyListener(LocalFilesTab tab) {
		this.browser = tab;
	}

	@Override
	public void onActivityResumed(Activity act) {
	}

	@Override
	public void onActivityPaused(Activity act) {
	}

	@Override
	public boolean onBeforeClose(Activity act) {
		return false;
	}

	@Override
	public void onConfigurationChanged2(Activity act, Configuration newConfig) {
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
		if (AppInstance.getInstance().getHomeModule().getCurrentTab().equals(browser)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (browser.state == 4) {
					// Back from state 4 returns to the mode edit was entered from, as the finish button does.
					browser.setState(browser.previousState);
					return true;
				} else if (browser.state == 3) {
					browser.setState(browser.previousState);
					return true;
				} else if (browser.state == 0) {
					// With no path set yet, or with an empty current path, the key is left
					// unconsumed.
					if (browser.currentPath != null) {
						String curPath = browser.fileBrowser.getCurrentPath();
						if (curPath == null || curPath.length() == 0) {
							return false;
						}

						// A root path has no parent inside the browser, so back from it shows the
						// list of roots.
						if (AppInstance.getInstance().getAccountManager().getRootPaths().contains(curPath)) {
							browser.fileBrowser.navigateTo(null);
						} else {
							// Example: "/sdcard/Docs/2020" is cut at the last separator and the
							// browser goes to "/sdcard/Docs". A path with no separator falls back
							// to the root listing.
							int index = curPath.lastIndexOf(File.separator);
							if (index != -1) {
								curPath = curPath.substring(0, index);
								browser.fileBrowser.navigateTo(curPath);
							} else {
								browser.fileBrowser.navigateTo(null);
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}
}
