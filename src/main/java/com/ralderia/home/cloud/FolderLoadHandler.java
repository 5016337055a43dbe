/*
 * Applies a folder listing result. Code 0 switches to the file view, makes msg.obj the current
 * folder, redraws the list and updates the path bar and bottom bar. Code 13 shows the add view.
 * Other codes show a refresh failure. Progress is dismissed in every case.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.toolbar.ITB_BaseBar;

class FolderLoadHandler extends Handler {
	final CloudHomeModule owner;
	FolderLoadHandler(CloudHomeModule parent){
		owner = parent;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// View modes 0 and 1 move to 2; any other mode is kept.
			if (owner.viewMode == 1 || owner.viewMode == 0)
				owner.setViewMode(2);
			owner.currentFolder = (CloudFileItem) msg.obj;
			owner.fileBrowser.refreshList(true);
			owner.fileBrowser.clearSelection();
			if (owner.cloudItems.size() == 0)
				owner.editItem.setEnable(false);
			else
				owner.editItem.setEnable(true);
			// Example: display name "Files" and path "/docs/" give "/Files/docs/".
			owner.pathBar.setPath("/"+ owner.currentServer.account
					.getDisplayName() + ((CloudFileItem) msg.obj).path);
			// For these three server names the share item is removed; for any other it is added
			// back at the center position.
			if (owner.currentServer.account.getServerName().equals("Zaltero Cloud") || 
					   owner.currentServer.account.getServerName().equals("OneDrive Business") || 
					   owner.currentServer.account.getServerName().equals("Baidu")) {
				owner.bottomBar.removeItem(owner.shareItem);
			}else {
				owner.bottomBar.addItem(owner.shareItem,ITB_BaseBar.TB_Position.Position_CENTER);
			}
		} else {
			if (msg.what == 13) {
				owner.showAddView();
			}
			else
			AppInstance.getInstance().getPanelManager()
					.showMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_refreshfailed));
		}
		owner.dismissProgress();
		
	}
}
