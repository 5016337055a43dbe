/*
 * Saves the module's current default colour, opacity and icon type as integer preferences each
 * time the activity pauses. The other lifecycle hooks do nothing.
 */
package com.ralderia.annot.text;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;

class PrefsSaveListener extends DefaultActivityLifecycleListener {
    final TextAnnotModule owner;

    PrefsSaveListener(TextAnnotModule p) {
        owner = p;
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
        // The values are written as they stand at pause time, including any fallbacks that
        // initResources filled in.
        AnnotUtil.setAnnotIntPref("TextModule", "Color", owner.color);
        AnnotUtil.setAnnotIntPref("TextModule", "Opacity", owner.opacity);
        AnnotUtil.setAnnotIntPref("TextModule", "IconType", owner.iconType);
    }
}
