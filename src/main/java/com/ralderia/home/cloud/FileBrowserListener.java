/*
 * Connects the cloud file browser to the module. Selection changes update the bottom toolbar
 * items. An item click may list a folder through ReauthTask, clear a session or open the download
 * dialog. getItems hands the browser the module's shared cloudItems list.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.BrowserCallback;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

class FileBrowserListener implements BrowserCallback {
	final CloudHomeModule owner;
	FileBrowserListener(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public void onPathChanged(String newPath) {

	}

	@Override
	public void onSelectionChanged(boolean selectedAll, int selectedFiles,
			int selectedFolders) {
		owner.selectAllItem.getCheckBox().setChecked(selectedAll);
		// Example: 2 files and 1 folder give the count "3". Share is off because it needs exactly
		// one item, download is off because it needs zero files and at least one folder, and
		// delete is on.
		int total = selectedFiles + selectedFolders;
		owner.selectionCountItem.setText(total + "");
		if (total == 1)
			owner.shareItem.setEnable(true);
		else
			owner.shareItem.setEnable(false);
		if (selectedFiles == 0 && selectedFolders != 0) {
			owner.downloadItem.setEnable(true);
		} else {
			owner.downloadItem.setEnable(false);
		}
		if (total == 0)
			owner.deleteItem.setEnable(false);
		else {
			owner.deleteItem.setEnable(true);
		}
	}

	@Override
	public void onItemClick(View view, FileItem item) {
		// Folder types are browsed; anything else is handled as a file
		if (item.type != 4112 && item.type != 69648) {
			// Type 69633 on one named server clears the session instead of downloading.
			if (item.type == 69633 && owner.currentServer.account.getServerName().equals("Zaltero Cloud")) {
				owner.currentServer.account.clearSession(item,owner.currentServer);
			} else if (!owner.cancelRequested) {
				owner.createDownloadDialog(AppInstance.getInstance().getHomeModule().getActivity(), 
						(CloudFileItem)item, view).show();
				owner.cancelRequested = true;
			}
		} else {
			// Listing goes through ReauthTask on the renderer, which may also start a new login.
			CloudHomeModule.showProgress(owner,R.string.cloud_refresh);
			AppInstance.getInstance().getRenderer()
					.execute(new ReauthTask(owner, owner.currentServer, (CloudFileItem) item), false);
		}

	}

	@Override
	public List<CloudFileItem> getItems() {
		return owner.cloudItems;
	}	
}
