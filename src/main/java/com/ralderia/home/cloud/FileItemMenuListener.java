package com.ralderia.home.cloud;

import android.app.AlertDialog;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.ItemSelectionListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles per-item menu actions. Delete and rename open dialogs guarded by cancelRequested,
 * favorite does nothing, and open shows a two-choice share list whose picked index goes to
 * ShareOptionListener.
 */
class FileItemMenuListener implements ItemSelectionListener {
	final CloudHomeModule owner;
	FileItemMenuListener(CloudHomeModule parent){
		owner = parent;
	}
	@Override
	public void onFavoriteToggled(FileItem item) {
	}

	@Override
	public void onItemDelete(FileItem item) {
		if (!owner.cancelRequested) {
			// Wraps the single item in a list because createDeleteDialog takes a list.
			List<CloudFileItem> items = new ArrayList<CloudFileItem>(0);
			items.add((CloudFileItem) item);
			CloudHomeModule.createDeleteDialog(owner,items).show();
			// Set after show, so further taps are ignored until a dismiss listener resets it.
			owner.cancelRequested = true;
		}
	}

	@Override
	public void onItemRename(FileItem item) {
		if (!owner.cancelRequested) {
			CloudHomeModule.createRenameDialog(owner,(CloudFileItem) item).show();
			owner.cancelRequested = true;
		}
	}

	@Override
	public void onItemOpen(FileItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppInstance.getInstance().getHomeModule().getActivity());
		// Order matters: index 0 is the mail option and index 1 the clipboard option, and
		// ShareTask forwards that index as the message's what.
		String[] array = new String[] {
				AppInstance.getInstance().getContext().getString(R.string.cloud_share_mail),
				AppInstance.getInstance().getContext().getString(R.string.cloud_share_clip) };
		builder.setItems(array, new ShareOptionListener(this,item));
		AlertDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
}
