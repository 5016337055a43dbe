/*
 * Moves the cloud browser one folder up. Below the top, it builds a CloudFileItem for the parent
 * from currentFolder's rootPath and remoteParent and lists it through ReauthTask. At the top,
 * where parentPath is "/", it returns to view mode 0.
 */
package com.ralderia.home.cloud;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.view.PathClickListener;

import android.view.View;

class ParentFolderListener implements PathClickListener, View.OnClickListener {
	final CloudHomeModule owner;
	ParentFolderListener(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		// The button and the path bar share one code path; the clicked path is ignored.
		onPathClick(null);
	}

	@Override
	public void onPathClick(String path) {
		if (!owner.currentFolder.parentPath.equals("/")) {
			CloudFileItem item = new CloudFileItem();
			item.parentPath = owner.currentFolder.rootPath;
			item.path = owner.currentFolder.remoteParent;
			item.rootPath = item.parentPath;
			if (!item.rootPath.equals("/")) {
				// Both trims expect a trailing slash and drop the last segment: "/ab/cd/" becomes
				// "/ab/c", then "/ab/"; "/ab/" becomes "/a", then "/".
				item.rootPath = item.rootPath.substring(0,
						item.rootPath.lastIndexOf("/") - 1);
				item.rootPath = item.rootPath.substring(0,
						item.rootPath.lastIndexOf("/") + 1);
			}

			item.remoteParent = item.path;
			if (!item.remoteParent.equals("/")) {
				item.remoteParent = item.remoteParent.substring(0,
						item.remoteParent.lastIndexOf("/") - 1);
				item.remoteParent = item.remoteParent.substring(0,
						item.remoteParent.lastIndexOf("/") + 1);
			}

			CloudHomeModule.showProgress(owner,R.string.cloud_refresh);
			AppInstance.getInstance().getRenderer()
					.execute(new ReauthTask(owner, owner.currentServer, item), false);
		} else {
			owner.setViewMode(0);
		}
	}	
}
