/*
 * Reacts to a pick in the share list. It cancels the list, shows share progress and runs a
 * ShareTask with the picked index (0 mail, 1 clipboard) for the item, using the menu listener's
 * module.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;

class ShareOptionListener implements DialogInterface.OnClickListener {
	final FileItem item;
	final FileItemMenuListener parent;
	ShareOptionListener(FileItemMenuListener owner, FileItem existing){
		parent = owner;
		item = existing;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		CloudHomeModule.showProgress(parent.owner,R.string.cloud_share);
		AppInstance
				.getInstance()
				.getRenderer()
				.execute(
						new ShareTask(parent.owner, which,
								(CloudFileItem) item),true);
	}
}
