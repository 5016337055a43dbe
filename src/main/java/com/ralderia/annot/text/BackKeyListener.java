/*
 * Lets the text annotation module intercept closing and the back key. While the module's creation
 * tool is current, back leaves that tool. While its annotation handler is current, back clears the
 * current annotation and sets page mode 1. The other activity callbacks do nothing.
 */
package com.ralderia.annot.text;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.DefaultActivityListener;

class BackKeyListener extends DefaultActivityListener {
    final TextAnnotModule owner;

    BackKeyListener(TextAnnotModule moduleTextAnnot) {
        owner = moduleTextAnnot;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged2(Activity activity, Configuration newConfig) {
    }

    @Override
    public boolean onBeforeClose(Activity activity) {
        // Reports consumed whenever the current tool is anything but styleState, and that includes
        // no tool at all.
        boolean beConsumed = (owner.readerHost.getDocument().getCurrentToolHandler() != owner.styleState);

        return beConsumed;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Only the first down event is handled; auto-repeats fall through to return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The tool state is checked first, so if both conditions hold, one press only clears
            // the tool.
            if (owner.readerHost.getDocument().getCurrentToolHandler() == owner.styleState) {
                owner.readerHost.getDocument().setCurrentToolHandler(null);
                return true;
            } else if (owner.readerHost.getDocument().getCurrentAnnotHandler() == owner.toolHandler) {

                owner.readerHost.getRenderer().getDocManager().setCurrentAnnot(null, true);
                owner.readerHost.setPageMode(1);
                return true;
            }

        }
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
}
