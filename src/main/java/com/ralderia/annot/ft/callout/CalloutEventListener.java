/*
 * Reacts to activity events for the callout module by comparing the document's current tool and
 * annotation handlers with the module's calloutState and docListener. It reports whether closing
 * can go ahead and re-posts property bar work after a configuration change. It also consumes the
 * Back key while the callout tool or a callout annotation is active. The resume, pause and result
 * hooks do nothing.
 */
package com.ralderia.annot.ft.callout;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.ActivityListener;

class CalloutEventListener implements ActivityListener {
    final CalloutModule module;

    CalloutEventListener(CalloutModule calloutModule) {
    	module=calloutModule;
    }

	@Override
	public void onActivityResumed(Activity atLeastOneActivity) {
	

	}

	@Override
	public void onActivityResult(Activity atLeastOneActivity, int pos,
			int itemCount, Intent byWhat) {
	

	}

	@Override
	public boolean onBeforeClose(Activity atLeastOneActivity) {
		// Returns true whenever any other tool, or no tool, is active, and false only while the
		// callout tool is current.
		if (module.reader.getDocument().getCurrentToolHandler() != module.calloutState) {
			return true;
		}
		return false;
	}

	@Override
	public void onActivityPaused(Activity atLeastOneActivity) {
	

	}

	@Override
	public void onConfigurationChanged2(Activity atLeastOneActivity,
			Configuration registList) {
		if (module.reader.getDocument().getCurrentToolHandler() == module.calloutState) {
			if (module.propertyBar.isShowing()) {
				// The runnable is posted 300 ms later on the renderer's handler rather than run at
				// once, and only when the property bar is open.
				module.appHelper.getRenderer().getHandler().postDelayed(
						new ConfigChangedRunnable(this),300);
			}
		}
	}
	@Override
	public boolean onKeyDown(Activity atLeastOneActivity, int keyCode,
			KeyEvent currentEvent) {
		// A repeat count of 0 limits this to the first press, so holding Back down does not act
		// again and again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& currentEvent.getRepeatCount() == 0) {
			// Back leaves the callout tool, or else deselects the current callout annotation.
			if (module.reader.getDocument().getCurrentToolHandler() == module.calloutState) {
				module.reader.getDocument().setCurrentToolHandler(null);
				return true;
			} else if (module.reader.getDocument().getCurrentAnnotHandler() == module.docListener) {
				module.reader.getRenderer().getCurrentDocument()
						.setCurrentAnnot(null, true);
				return true;
			}
		}
		return false;
	}

}
