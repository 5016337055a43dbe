/*
 * Routes property bar edits for callouts. When the callout tool is current, a value goes to the
 * tool state and the module's defaults. When docListener is the current annotation handler, it
 * goes to the selected annotation, and to the defaults as well only while sync is enabled. Codes 1
 * and 128 carry color, 2 opacity, 16 font size and 8 font name; other codes are ignored.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.view.propertybar.PropertyListener;

class CalloutPropertyListener implements PropertyListener {
	final CalloutModule module;

	CalloutPropertyListener(CalloutModule module) {
		this.module = module;
	}

	@Override
	public void onIntChanged(long property, int value) {
		// Codes 1 and 128 differ only in that 128 also stores the color under CUSTOMCOLOR. The
		// tool and annotation checks below are separate ifs, so both run when both handlers match,
		// unlike the else-if chains for opacity, size and font.
		if (property == 1L) {
			if (module.reader.getHandlerManager().getCurrentToolHandler() == module.calloutState) {
				module.color = value;
				module.calloutState.setColor(value);
				module.colorItem.setColor(module.color);
			}
			if (module.reader.getHandlerManager().getCurrentAnnotHandler() == module.docListener) {
				module.docListener.setColor(value);
				// editing an existing annotation also updates the defaults when enabled
				if (module.appHelper.getSyncManager().isSyncEnabled()) {
					module.color = value;
					module.calloutState.setColor(value);
					module.colorItem.setColor(module.color);
				}
			}
		} else if (property == 128L) {
			if (module.reader.getHandlerManager().getCurrentToolHandler() == module.calloutState) {
				module.color = value;
				module.calloutState.setColor(value);
				module.colorItem.setColor(module.color);
				// Written at once, since the pause handler saves Color but not CUSTOMCOLOR.
				AnnotUtil.setAnnotIntPref("FreeTextCalloutModule",
						"CUSTOMCOLOR", module.color);
			}
			if (module.reader.getHandlerManager().getCurrentAnnotHandler() == module.docListener) {
				module.docListener.setColor(value);
				if (module.appHelper.getSyncManager().isSyncEnabled()) {
					module.color = value;
					module.calloutState.setColor(value);
					module.colorItem.setColor(module.color);
					AnnotUtil.setAnnotIntPref("FreeTextCalloutModule",
							"CUSTOMCOLOR", module.color);
				}
			}
		} else if (property == 2L) {
			if (module.reader.getHandlerManager().getCurrentToolHandler() == module.calloutState) {
				module.opacity = value;
				module.calloutState.setOpacity(value);
			} else if (module.reader.getHandlerManager().getCurrentAnnotHandler() == module.docListener) {
				module.docListener.setOpacity(value);
				if (module.appHelper.getSyncManager().isSyncEnabled()) {
					module.opacity = value;
					module.calloutState.setOpacity(value);
				}
			}
		}
	}

	@Override
	public void onFloatChanged(long property, float value) {
		if (property == 16L) {
			if (module.reader.getHandlerManager().getCurrentToolHandler() == module.calloutState) {
				module.fontSize = value;
				module.calloutState.setFontSize(value);
			} else if (module.reader.getHandlerManager().getCurrentAnnotHandler() == module.docListener) {
				module.docListener.setFontSize(value);
				if (module.appHelper.getSyncManager().isSyncEnabled()) {
					module.fontSize = value;
					// defaultFontSize takes the edit whether or not sync is on, while fontSize,
					// which the pause handler saves, changes only with sync.
					module.defaultFontSize = value;
					module.calloutState.setFontSize(value);
				} else
					module.defaultFontSize = value;
			}
		}
	}

	@Override
	public void onStringChanged(long property, String value) {
		if (property == 8L) {
			if (module.reader.getHandlerManager().getCurrentToolHandler() == module.calloutState) {
				module.fontName = value;
				module.calloutState.setFontName(value);
			} else if (module.reader.getHandlerManager().getCurrentAnnotHandler() == module.docListener) {
				module.docListener.setFontName(value);
				if (module.appHelper.getSyncManager().isSyncEnabled()) {
					module.fontName = value;
					// Same split as font size: fontNames takes the value in either case, fontName
					// only with sync.
					module.fontNames = value;
					module.calloutState.setFontName(value);
				} else {
					module.fontNames = value;
				}
			}
		}
	}
}
