package com.ralderia.annot.text;

import com.ralderia.view.propertybar.PropertyChangeListener;

/**
 * Sends every property-bar change of type 4 back to the text style tool.
 */
class TextPropertyChangeListener implements PropertyChangeListener {
	final TextAnnotModule owner;

	TextPropertyChangeListener(TextAnnotModule annotModule) {
		this.owner = annotModule;
	}

	@Override
	public int getPropertyType() {
		return 4;
	}

	@Override
	public void onPropertyChanged(int value) {
		// The value itself is not stored here.
		owner.readerHost.getToolManager().setCurrentTool(owner.styleState);
	}

};
