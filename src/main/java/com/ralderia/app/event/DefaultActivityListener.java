/*
 * A no-op ActivityListener base. Its two boolean methods answer false. For keys that means
 * unhandled, so dispatch moves on to the next listener. For onBeforeClose it means an objection,
 * so a subclass that does not override it stops the dispatcher from allowing a close.
 */
package com.ralderia.app.event;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public class DefaultActivityListener implements ActivityListener {
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged2(Activity activity, Configuration newConfig) {
	}

	@Override
	public boolean onBeforeClose(Activity activity) {
		return false;
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}
}
