/*
 * Activity events beyond the lifecycle. AppEventDispatcher relays each call to every listener,
 * except for the two boolean ones: onBeforeClose stops at the first false, which vetoes closing,
 * and onKeyDown stops at the first true, which consumes the key.
 */
package com.ralderia.app.event;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public interface ActivityListener {
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent bundle);

	void onConfigurationChanged2(Activity activity, Configuration newConfig);

	boolean onBeforeClose(Activity activity);

	boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

	void onActivityResumed(Activity activity);

	void onActivityPaused(Activity activity);

}
