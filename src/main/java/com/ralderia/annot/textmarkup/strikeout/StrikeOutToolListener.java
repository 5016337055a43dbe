/*
 * Passes activity events to the strikeout tool and its annotation handler.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

class StrikeOutToolListener extends DefaultActivityListener {
	final StrikeOutModule module;

	StrikeOutToolListener(StrikeOutModule module) {
		this.module = module;
	}

	@Override
	public void onActivityPaused(Activity act) {
	}

	@Override
	public void onConfigurationChanged2(Activity act, Configuration newConfig) {
		// Configuration changes reach the tool only while it is the current tool handler.
		if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.tool)
			module.tool.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onBeforeClose(Activity act) {
		// The close decision is whatever the tool's isOtherToolActive reports.
		return module.tool.isOtherToolActive();
	}

	@Override
	public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
		// The tool sees the key first; the handler's back-key handling runs only when the tool
		// returns false.
		return module.tool.onKeyDown(keyCode, event) || module.toolHandler.handleBackKey(keyCode, event);
	}
}
