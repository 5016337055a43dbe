/*
 * Writes the strikeout default color and opacity to the annotation preferences whenever the
 * activity pauses; the other lifecycle callbacks do nothing.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;

class StrikeOutLifecycleListener extends DefaultActivityLifecycleListener {
	final StrikeOutModule module;

	StrikeOutLifecycleListener(StrikeOutModule module) {
		this.module = module;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onStart(Activity activity) {}

	@Override
	public void onResume(Activity activity) {}

	@Override
	public void onPause(Activity activity) {
		// The activity argument is never read, which lets the property listener call this with
		// null to save a change at once.
		AnnotUtil.setAnnotIntPref("Strikeout", "Opacity", module.opacity);
		AnnotUtil.setAnnotIntPref("Strikeout", "Color", module.color);
	}
}
