/*
 * Document listener that, on each open, has the settings panel load its settings, fill the
 * property bar and attach its listeners, in that order; on close it detaches them.
 */
package com.ralderia.read.display;

import com.ralderia.doc.model.DM_Document;

class SettingsDocListener implements com.ralderia.doc.DocumentEventListener
{
	final SettingsPanel owner;

	SettingsDocListener(SettingsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDocumentOpened(DM_Document doc)
	{
		owner.loadSettings();
		owner.fillPropertyBar();
		owner.registerListeners();
	}

	@Override
	public void onDocumentClosed(DM_Document doc)
	{
		owner.unregisterListeners();
	}
}
