/*
 * Saves the module's default squiggly color and opacity under the "Squiggly" preference group when
 * the activity pauses. The other lifecycle hooks do nothing. The property listener also calls
 * onPause with a null activity to save immediately, and this works because the activity argument
 * is never read.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;

class SquigglyLifecycleListener extends DefaultActivityLifecycleListener {
    final SquigglyModule module;

    SquigglyLifecycleListener(SquigglyModule squigglyModule) {
        module = squigglyModule;
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }

    // Saves the current default color and opacity
    @Override
    public void onPause(Activity activity) {
        // Opacity is stored as the 0-255 alpha value held in module.opacity, not as a percent.
        AnnotUtil.setAnnotIntPref("Squiggly", "Opacity", module.opacity);
        AnnotUtil.setAnnotIntPref("Squiggly", "Color", module.color);
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }
}
