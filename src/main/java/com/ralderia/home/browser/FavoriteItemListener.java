/*
 * Handles actions on file rows. Toggling a favorite updates both the row's flag and the tab's
 * favorites store. Delete, rename and open are sent to FileDialogs or to the config manager, using
 * the home activity.
 */
package com.ralderia.home.browser;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.ItemSelectionListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

class FavoriteItemListener implements ItemSelectionListener {

	final LocalFilesTab browser;

	FavoriteItemListener(LocalFilesTab tab) {
		this.browser = tab;
	}

	@Override
	public void onFavoriteToggled(FileItem item) {
		if (item.favorite) {// remove from favorites.
			item.favorite = false;

			// If the store had no such entry, the method stops here: the flag is already cleared
			// and no refresh happens.
			if (!browser.favorites.removeFile(item.path)) {
				return;
			}

			// State 2 lists favorites only, so a row that is unstarred leaves that list at once.
			if (browser.state == 2) {
				browser.fileItems.remove(item);
			}
		} else {// add to favorites.
			item.favorite = true;

			browser.favorites.addFile(item.path);
		}

		// An emptied list gets a centered no-favorites message as its empty view before the
		// refresh.
		if (browser.fileItems.size() == 0) {
			TextView tv = new TextView(AppInstance.getInstance().getHomeModule().getActivity());
			tv.setText(AppInstance.getInstance().getContext().getResources().getText(R.string.hm_no_favor_file));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
			browser.contentView.setEmptyView(tv);
		}
		browser.fileBrowser.refresh(true);
	}

	@Override
	public void onItemDelete(FileItem item) {
		FileDialogs.showDeleteConfirm(AppInstance.getInstance().getHomeModule().getActivity(), new DeleteFavoriteClickListener(this, item));
	}

	@Override
	public void onItemRename(FileItem item) {
		FileDialogs.showRenameDialog(AppInstance.getInstance().getHomeModule().getActivity(), browser.handler, item);
	}

	@Override
	public void onItemOpen(FileItem item) {
		AppInstance.getInstance().getConfigManager().open(AppInstance.getInstance().getHomeModule().getActivity(), item.path);
	}
}
