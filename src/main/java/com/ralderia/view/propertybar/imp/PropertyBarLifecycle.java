/*
 * Activity listener that holds a PropertyBarImpl. Both overrides only call
 * DefaultActivityListener, so the held bar is never read here.
 */
package com.ralderia.view.propertybar.imp;

import android.app.Activity;
import android.content.res.Configuration;

import com.ralderia.app.event.DefaultActivityListener;

class PropertyBarLifecycle extends DefaultActivityListener {
	final PropertyBarImpl propertyBar;

	PropertyBarLifecycle(PropertyBarImpl pb) {
		propertyBar = pb;
	}

	@Override
	public void onConfigurationChanged2(Activity a, Configuration c) {
		super.onConfigurationChanged2(a, c);
	};

	@Override
	public void onActivityPaused(Activity a) {
		super.onActivityPaused(a);
	}
}
