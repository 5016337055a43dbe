/*
 * Confirm listener built by FavoriteItemListener.onItemDelete to delete one row, with the item
 * fixed at construction. A click shows the deleting progress dialog, then starts
 * FileCheckTask.checkItem with the tab's handler and that item.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ProgressDialogFragment;
import com.ralderia.view.filebrowser.adapter.FileItem;

class DeleteFavoriteClickListener implements View.OnClickListener {

	final FavoriteItemListener parent;
	final FileItem item;

	DeleteFavoriteClickListener(FavoriteItemListener parent, FileItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		ProgressDialogFragment.show(AppInstance.getInstance().getHomeModule().getActivity(), AppResource.getString("fm_deleting",
				R.string.fm_deleting));
		FileCheckTask.checkItem(parent.browser.handler, item);
	}
};
