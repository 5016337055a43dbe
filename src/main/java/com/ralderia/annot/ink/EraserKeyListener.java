/*
 * Turns the eraser off when the configuration changes or Back is pressed, and tells onBeforeClose
 * whether closing may go ahead. Each check compares the document's current tool handler with the
 * controller's eraser handler by reference.
 */
package com.ralderia.annot.ink;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.DefaultActivityListener;

class EraserKeyListener extends DefaultActivityListener {
	final EraserController eraser;

	EraserKeyListener(EraserController eraser) {
		this.eraser = eraser;
	}
	
	@Override
	public void onConfigurationChanged2(Activity activity,
			Configuration newConfig) {
		if (eraser.reader.getDocument().getCurrentToolHandler() == eraser.handler)
			eraser.reader.getDocument().setCurrentToolHandler(null);
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public boolean onBeforeClose(Activity activity) {
		// Returns true only when the eraser is not the current tool, and false while it is.
		return (eraser.reader.getDocument().getCurrentToolHandler() != eraser.handler) ? true
				: false;
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first Back press counts; repeats from a held key return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (eraser.reader.getDocument().getCurrentToolHandler() == eraser.handler) {
            	eraser.reader.getDocument().setCurrentToolHandler(null);
            	// The Back press is reported as consumed only when it turned the eraser off.
            	result = true;
            }							
		}
		return result;
	}
}
