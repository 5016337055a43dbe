/*
 * Menu handler for the share item: passes the reader activity and the open document's file path to
 * the config manager's shareFile.
 */
package com.ralderia.read.display;

import com.ralderia.app.AppInstance;
import com.ralderia.view.menu.MenuItemListener;
import com.ralderia.view.menu.MenuMoreItem;

class ShareClickListener implements MenuItemListener
{
	final ShareModule owner;

	ShareClickListener(ShareModule owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(MenuMoreItem item)
	{
		AppInstance.getInstance().getConfigManager().shareFile(AppInstance.getInstance().getReader().getController().getActivity(),AppInstance.getInstance().getReader().getRenderer().getDocument().getDocumentInfo().filePath);
	}
}
