/*
 * Turns property-bar changes into underline settings. Each int change goes by what is active:
 * while module.view is the current tool handler, the module's default color or opacity is updated,
 * repainted and saved. While module.tool is the current annotation handler, the value goes to
 * module.tool and reaches the defaults only when sync is enabled. Float and string changes are
 * ignored.
 */
package com.ralderia.annot.textmarkup.underline;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.view.propertybar.PropertyListener;

class UnderlineDefaultsListener implements PropertyListener {

	UnderlineDefaultsListener(UnderlineModule module) {
		this.module = module;
	}
	
	/**
	 * Shared with the other listeners. Its view and tool fields are only set in loadModule, so
	 * that must have run before any change arrives here.
	 */
	final UnderlineModule module;
	// property 1: color, 2: opacity, 128: custom color
	@Override
	public void onIntChanged(long property, int value) {
		if (property == 1L) {
			if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.view) {
				module.color = value;
				module.view.setPaint(module.color, module.opacity);
				// Calling onPause directly writes the new color and opacity prefs at once; that
				// method never uses its Activity argument, so null is passed.
				module.lifecycleListener.onPause(null);
			} else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.tool) {
				module.tool.setColor(value);
				if (AppInstance.getInstance().getSyncManager().isSyncEnabled()){
					module.color = value;
					module.view.setPaint(module.color, module.opacity);
					module.lifecycleListener.onPause(null);
				}
			}
		} else if (property == 2L) {
			if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.view) {
				// Converted through CommonUtil.percentToAlpha first, so module.opacity and the
				// saved Opacity pref hold the converted value, not the raw one.
				module.opacity = CommonUtil.percentToAlpha(value);
				module.view.setPaint(module.color, module.opacity);
				module.lifecycleListener.onPause(null);
			} else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.tool) {
				module.tool.setOpacity(CommonUtil.percentToAlpha(value));
				if (AppInstance.getInstance().getSyncManager().isSyncEnabled()){
					module.opacity = CommonUtil.percentToAlpha(value);
					module.view.setPaint(module.color, module.opacity);
					module.lifecycleListener.onPause(null);
				}
			}
		} else if (property == 128L) {
			if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.view) {
				module.color = value;
				module.view.setPaint(module.color, module.opacity);
				module.lifecycleListener.onPause(null);
				// A custom color is also saved under its own CUSTOMCOLOR key, beyond the Color
				// pref that onPause just wrote.
				AnnotUtil.setAnnotIntPref("Underline", "CUSTOMCOLOR", value);
			} else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.tool) {
				module.tool.setColor(value);
				if (AppInstance.getInstance().getSyncManager().isSyncEnabled()){
					module.color = value;
					module.view.setPaint(module.color, module.opacity);
					module.lifecycleListener.onPause(null);
					AnnotUtil.setAnnotIntPref("Underline", "CUSTOMCOLOR", value);
				}
			}			
			
		}
	}

	@Override
	public void onFloatChanged(long property, float value) {
		
	}

	@Override
	public void onStringChanged(long property, String value) {

	}
}
