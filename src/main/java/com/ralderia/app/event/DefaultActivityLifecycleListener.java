/*
 * A no-op ActivityLifecycleListener whose methods all have empty bodies. Subclasses override just
 * the stages they need and inherit silence for the rest.
 */
package com.ralderia.app.event;

import android.app.Activity;
import android.os.Bundle;

public class DefaultActivityLifecycleListener implements ActivityLifecycleListener {
	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}
}
