package com.ralderia.annot.textmarkup.highlight;

import android.app.Activity;

import com.ralderia.app.event.DefaultActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;

/**
 * Saves the highlight module's default colour and opacity when the reader pauses, for the next
 * load to read back.
 */
class LifecycleHandler extends DefaultActivityLifecycleListener {
    final HighlightModule module;

    LifecycleHandler(HighlightModule module) {
        this.module = module;
    }

    @Override
    public void onPause(Activity activity) {
        AnnotUtil.setAnnotIntPref("Highlight", "Color", module.colorValue);
        AnnotUtil.setAnnotIntPref("Highlight", "Opacity", module.opacityValue);
    }
}
