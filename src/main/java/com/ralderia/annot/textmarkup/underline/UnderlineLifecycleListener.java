/*
 * Saves the module's current opacity and color to the Underline prefs on pause, which loadModule
 * reads back. UnderlineDefaultsListener also calls onPause directly to persist a change at once.
 * The other callbacks do nothing.
 */
package com.ralderia.annot.textmarkup.underline;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;

class UnderlineLifecycleListener extends DefaultActivityLifecycleListener {

	UnderlineLifecycleListener(UnderlineModule module) {
		this.module = module;
	}
	
	final UnderlineModule module;
	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {
		AnnotUtil.setAnnotIntPref("Underline", "Opacity", module.opacity);
		AnnotUtil.setAnnotIntPref("Underline", "Color", module.color);
	}

	@Override
	public void onCreate(Activity act, Bundle savedInstanceState) {

	}

	@Override
	public void onStart(Activity activity) {

	}
}
