/*
 * Relays activity callbacks for the ink module: configuration changes and close checks go to the
 * drawing tool, and a pause clears the annotation handler's toolbar items.
 */
package com.ralderia.annot.ink;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.DefaultActivityListener;

class InkActivityListener extends DefaultActivityListener {
    final InkAnnotModule module;

    InkActivityListener(InkAnnotModule module) {
        this.module = module;
    }

    @Override
    public void onConfigurationChanged2(Activity activity, Configuration configuration) {
        this.module.toolHandler.onConfigurationChanged(configuration);
    }

    @Override
    public boolean onBeforeClose(Activity activity) {
        return this.module.toolHandler.onBeforeClose();
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The annotation handler sees the key only when the drawing tool returns false for it.
        return this.module.toolHandler.onKeyDown(keyCode, event) || this.module.annotHandler.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.module.annotHandler.clearToolbarItems();
    }
}
