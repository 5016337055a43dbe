/*
 * Document listener for the screen-lock module. On open it reapplies the stored orientation,
 * fetches the property bar and then registers the property listener, because registration needs
 * the fetched bar. On close it unregisters the listener.
 */
package com.ralderia.read.display;

import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.model.DM_Document;

class ScreenLockDocListener implements DocumentEventListener
{
	final ScreenLockModule owner;

	ScreenLockDocListener(ScreenLockModule owner)
	{
		this.owner = owner;
	}

	@Override
	public void onDocumentOpened(DM_Document doc)
	{
		owner.toggleRotationLock();
		owner.loadPropertyBar();
        owner.addPropertyListener();
	}

	@Override
	public void onDocumentClosed(DM_Document doc)
	{
		owner.removePropertyListener();
	}
}
