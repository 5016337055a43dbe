/*
 * Applies property-bar color and opacity choices to strikeouts. When the strikeout tool is
 * current, a choice updates the module's default style, pushes it to the tool and saves it at
 * once; when a strikeout annotation is selected instead, the choice goes to that annotation, and
 * the default style also changes only when sync is enabled. Float and string changes are ignored.
 */
package com.ralderia.annot.textmarkup.strikeout;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.view.propertybar.PropertyListener;

class StrikeOutPropertyListener implements PropertyListener {
	final StrikeOutModule module;

	StrikeOutPropertyListener(StrikeOutModule module) {
		this.module = module;
	}

	@Override
	public void onIntChanged(long property, int value) {
		// color
		if (property == 1L) {
			// The tool check comes first, so while the strikeout tool is current a selected
			// annotation is left unchanged.
			if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.tool) {
				module.color = value;
				module.tool.setStyle(module.color, module.opacity);
				// Calling onPause with null saves the new color and opacity to preferences
				// immediately instead of waiting for the activity to pause.
				module.lifecycleListener.onPause(null);
			} else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.toolHandler) {
				module.toolHandler.applyColor(value);
				if (AppInstance.getInstance().getSyncManager().isSyncEnabled()) {
					module.color = value;
					module.tool.setStyle(module.color, module.opacity);
					module.lifecycleListener.onPause(null);
				}
			}
		// opacity
		} else if (property == 2L) {
			if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.tool) {
				// The bar reports opacity as a percent; converting it to alpha keeps
				// module.opacity on the same scale as its 255 default.
				module.opacity = CommonUtil.percentToAlpha(value);
				module.tool.setStyle(module.color, module.opacity);
				module.lifecycleListener.onPause(null);
			} else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.toolHandler) {
				module.toolHandler.applyOpacity(CommonUtil.percentToAlpha(value));
				if (AppInstance.getInstance().getSyncManager().isSyncEnabled()) {
					module.opacity = CommonUtil.percentToAlpha(value);
					module.tool.setStyle(module.color, module.opacity);
					module.lifecycleListener.onPause(null);
				}
			}
		// custom color
		} else if (property == 128L) {
			if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.tool) {
				module.color = value;
				module.tool.setStyle(module.color, module.opacity);
				module.lifecycleListener.onPause(null);

				// A custom color is also kept under its own preference key, besides the regular
				// Color key that onPause writes.
				AnnotUtil.setAnnotIntPref("Strikeout", "CUSTOMCOLOR", value);
			} else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.toolHandler) {
				module.toolHandler.applyColor(value);

				if (AppInstance.getInstance().getSyncManager().isSyncEnabled()) {
					module.color = value;
					module.tool.setStyle(module.color, module.opacity);
					module.lifecycleListener.onPause(null);

					AnnotUtil.setAnnotIntPref("Strikeout", "CUSTOMCOLOR", value);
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
