/*
 * Lets the Back key close the form filler. A first press (repeat count 0) while the form manager
 * is the current tool deselects the annotation, hides the editor and consumes the key. Any other
 * key, a repeated Back, or Back under another tool returns false. The remaining lifecycle
 * callbacks do nothing, and onBeforeClose always returns false.
 */
package com.ralderia.annot.formfiller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.ActivityListener;

class FormFillerActivityListener implements ActivityListener {
	final FormFillerModule formFiller;
	
	FormFillerActivityListener (FormFillerModule module) {
		formFiller = module;
	}
	
    @Override
    public void onActivityResumed(Activity act) { }

    @Override
    public void onActivityPaused(Activity act) { }

    @Override
    public boolean onBeforeClose(Activity act) {
        return false;
    }

    @Override
    public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
        boolean bConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (formFiller.readManager.getToolManager().getCurrentTool() == formFiller.formManager) {
                formFiller.document.getDocument().setCurrentAnnot(null, true);
                formFiller.formManager.hideEditor();
                bConsumed = true;
            }
        }
        return bConsumed;
    }

    @Override
    public void onConfigurationChanged2(Activity act, Configuration newConfig) { }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }
}
