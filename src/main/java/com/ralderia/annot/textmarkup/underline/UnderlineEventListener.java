/*
 * Forwards activity events to the underline handlers held by the module. Configuration changes
 * reach module.view only while it is the current tool handler, closing defers to module.view, and
 * key presses go to module.view first.
 */
package com.ralderia.annot.textmarkup.underline;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

class UnderlineEventListener extends DefaultActivityListener {
	UnderlineEventListener(UnderlineModule module) {
		this.module = module;
	}

	final UnderlineModule module;
	@Override
	public void onConfigurationChanged2(Activity act, Configuration newConfig) {
		if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.view) {
			module.view.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public boolean onBeforeClose(Activity act) {
		return module.view.onBackPressed();
	}
	
	@Override
	public void onActivityPaused(Activity act) {
	}
	
	@Override
	public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
		// Short-circuit: module.tool.onKeyBack runs only when module.view does not consume the
		// key.
		return module.view.onKeyDown(keyCode, event) || module.tool.onKeyBack(keyCode, event);
	}
}
