/*
 * Forwards activity events from the host to the module's arrow tool, line tool and router.
 */
package com.ralderia.annot.line;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.DefaultActivityListener;

class LineActivityListener extends DefaultActivityListener {
	final LineAnnotModule module;

	LineActivityListener(LineAnnotModule module) {
		this.module = module;
	}

	@Override
	public void onConfigurationChanged2(Activity activity, Configuration newConfig) {
		module.arrowTool.onConfigurationChanged(newConfig);
		module.lineTool.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onBeforeClose(Activity activity) {
		// Closing goes ahead only if both tools allow it. The && short-circuits, so the line tool
		// is not asked if the arrow tool refuses.
		return module.arrowTool.canClose() && module.lineTool.canClose();
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
		// The key is offered to the arrow tool, then the line tool, then the router. The first one
		// that returns true consumes it, and the rest are never called.
		return module.arrowTool.onKeyDown(keyCode, event) ||
			module.lineTool.onKeyDown(keyCode, event) ||
			module.lineRouter.dispatchKey(keyCode,event);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// When the activity pauses, the router clears the line handler's menu items.
		module.lineRouter.release();
	}
}
