/*
 * Copies each changed setting value into the view's fastRender flag and ignores the key; a value
 * that is not a Boolean makes the cast throw.
 */
package com.ralderia.doc.layout;

import com.ralderia.app.recent.SettingsChangeListener;

class BooleanFlagListener implements SettingsChangeListener
{
	final DocView docView;

	BooleanFlagListener(DocView docView)
	{
		this.docView = docView;
	}

	@Override
	public void onSettingChanged(Object key, Object value)
	{
		docView.fastRender = (Boolean) value;
	}
}
