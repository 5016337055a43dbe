/*
 * A property-bar listener reporting type 4; any change, whatever its type or value, makes the
 * owner's style state the current tool.
 */
package com.ralderia.annot.text;

import com.ralderia.view.propertybar.PropertyBarListener;

class TextPropertyChangeListener implements PropertyBarListener {
	final TextAnnotModule owner;

	TextPropertyChangeListener(TextAnnotModule annotModule) {
		this.owner = annotModule;
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public void onValueChanged(int type, Object value) {
		owner.readerHost.getToolManager().setCurrentTool(owner.styleState);
	}

};
