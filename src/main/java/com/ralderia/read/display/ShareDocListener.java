/*
 * On each document open, disables the share menu item when the file descriptor carries protection
 * and enables it otherwise. Closing a document changes nothing.
 */
package com.ralderia.read.display;

import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.model.DM_Document;

class ShareDocListener implements DocumentEventListener
{

	final ShareModule owner;

	ShareDocListener(ShareModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDocumentOpened(DM_Document doc)
	{
		if(doc.getFileDescriptor().protection != null){
			owner.shareItem.setItemEnabled(false);
		}else{
			owner.shareItem.setItemEnabled(true);
		}
	}

	@Override
	public void onDocumentClosed(DM_Document doc)
	{
	}
}
