/*
 * Activity lifecycle hook for the circle module. It does nothing on create, start and resume, and
 * on pause it saves the settings of both shape tool handlers.
 */
package com.ralderia.annot.circle;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;

class CircleLifecycleListener extends DefaultActivityLifecycleListener
{
	final CircleAnnotModule module;
	CircleLifecycleListener(CircleAnnotModule module) {
		this.module = module;
	}
	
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
		// The module fields stay null until loadModule runs, so a pause before loading skips the
		// save.
		if (module.circleStyle != null) {
			module.circleStyle.saveSettings();
		}
		if (module.squareStyle != null) {
			module.squareStyle.saveSettings();
		}
	}
	
}
