/*
 * Handles key presses for the highlight module, acting only on back: it is checked first against
 * the current tool, then against the current annotation handler, and returns true only when one of
 * them consumed it.
 */
package com.ralderia.annot.textmarkup.highlight;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

/**
 * Back leaves the highlight tool while it is current, or deselects the current highlight; any
 * other key is not taken.
 */
class ActivityHandler extends DefaultActivityListener {
    final HighlightModule module;

    ActivityHandler(HighlightModule module) {
        this.module = module;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        // The tool is checked first, so when it is current, back only clears the tool and leaves
        // any selected highlight untouched.
        if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.highlightTool) {
            AppInstance.getInstance().getReader().getDocument().setCurrentToolHandler(null);
            return true;
        }
        if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.highlightHandler) {
            AppInstance.getInstance().getReader().getDocumentView().getDocument().setCurrentAnnot(null, true);
            return true;
        }
        return false;
    }
}
