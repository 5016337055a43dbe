/*
 * Dispatches clicks from the tab's toolbar buttons by view id. Every action except the select-all
 * checkbox is skipped when ClickGuard.isFastClick reports a fast click. Edit enters state 4 and
 * finish returns to previousState. Copy and move open a file dialog whose picker does the work
 * once a folder is chosen, and delete asks for confirmation first.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

class ToolbarClickListener implements View.OnClickListener {

	final LocalFilesTab browser;

	ToolbarClickListener(LocalFilesTab browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fb_local_item_navigate) {
			if (!ClickGuard.isFastClick()) {
				AppInstance.getInstance().getHomeModule().openTab(browser);
				// Navigate opens this tab, then shows the tab switcher.
				AppInstance.getInstance().getHomeModule().getTabSwitcher().show();
			}
		} else if (id == R.id.fb_local_item_toggle) {
			if (!ClickGuard.isFastClick()) {
				AppInstance.getInstance().getHomeModule().getTabSwitcher().toggle();
			}
		} else if (id == R.id.hm_all_select_checkbox) {
			// Select-all has no fast-click guard, so every click toggles the selection.
			browser.fileBrowser.toggleSelectAll();
		} else if (id == R.id.fb_local_item_edit) {
			if (!ClickGuard.isFastClick()) {
				browser.setState(4);
			}
		} else if (id == R.id.fb_local_item_edit_finish) {
			if (!ClickGuard.isFastClick()) {
				browser.setState(browser.previousState);
			}
		} else if (id == R.id.fb_local_item_edit_sort) {
			if (!ClickGuard.isFastClick()) {
				browser.showSortMenu(v.getContext());
			}
		} else if (id == R.id.fb_local_item_search) {
			if (!ClickGuard.isFastClick()) {
				// initMoreMenu runs before state 3 is set, and ResetPathTask reads the search text
				// from moreMenu in that state.
				browser.initMoreMenu();
				browser.setState(3);
			}
		} else if (id == R.id.fb_local_item_new_folder) {
			if (!ClickGuard.isFastClick()) {
				FileDialogs.showNewFolderDialog(AppInstance.getInstance().getHomeModule().getActivity(), browser.handler, browser.currentPath);
			}
		} else if (id == R.id.fb_local_item_delete) {
			if (!ClickGuard.isFastClick()) {
				FileDialogs.showDeleteConfirm(AppInstance.getInstance().getHomeModule().getActivity(), new DeleteConfirmListener(this));
			}
		} else if (id == R.id.fb_local_item_more) {
			if (!ClickGuard.isFastClick()) {
				browser.showNewFolderMenu(v.getContext());
			}
		} else if (id == R.id.fb_local_item_rename) {
			if (!ClickGuard.isFastClick()) {
				// The rename button is enabled only when exactly one item is selected, so the
				// first selected item is that item.
				FileItem item = browser.fileBrowser.getSelectedItems().get(0);
				if (item != null) {
					FileDialogs.showRenameDialog(AppInstance.getInstance().getHomeModule().getActivity(), browser.handler, item);
				}
			}
		} else if (id == R.id.fb_local_item_copy) {
			if (!ClickGuard.isFastClick()) {
				FileDialogs.showFileDialog(new CopyPathPicker(this));
			}
		} else if (id == R.id.fb_local_item_move) {
			if (!ClickGuard.isFastClick()) {
				FileDialogs.showFileDialog(new MovePathPicker(this));
			}
		} else if (id == R.id.fb_local_item_share) {
			if (!ClickGuard.isFastClick()) {
				// Share sends the paths of all selected items, in the order of the selection list,
				// to the config manager.
				List<FileItem> items = browser.fileBrowser.getSelectedItems();
				List<String> path = new ArrayList<String>(items.size());
				for (FileItem item : items) {
					path.add(item.path);
				}

				AppInstance.getInstance().getConfigManager().share(AppInstance.getInstance().getHomeModule().getActivity(), path);
			}
		}
	}
}
