/*
 * Forwards reader activity events to the module's squiggly tool: close requests, configuration
 * changes and key presses. Each method reads the module's squiggly and squigglyTool fields, so
 * loadModule must have set them before any event arrives.
 */
package com.ralderia.annot.textmarkup.squiggly;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

class SquigglyActivityHandler extends DefaultActivityListener {
    final SquigglyModule module;

    SquigglyActivityHandler(SquigglyModule squigglyModule) {
        module = squigglyModule;
    }

    @Override
    public boolean onBeforeClose(Activity activity) {
        // The tool's onBackPressed result is passed straight back to the caller.
        return module.squiggly.onBackPressed();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onConfigurationChanged2(Activity activity, Configuration configuration) {
        // Configuration changes reach the tool only while it is the document's current tool
        // handler.
        if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.squiggly)
            module.squiggly.onConfigurationChanged(configuration);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The || short-circuits, so squigglyTool.onKeyDown runs only when squiggly.onKeyDown
        // returns false.
        return module.squiggly.onKeyDown(keyCode, event) || module.squigglyTool.onKeyDown(keyCode, event);
    }
}
