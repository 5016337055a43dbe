/*
 * Gives the adapters their view of a FileBrowserViewImpl by reading and writing its
 * package-private fields directly: items come from its BrowserCallback on each call, while edit
 * mode, the paused flag and the selection list and counts live on the owner. selectItem keeps the
 * selection list, both counts, each item's selected flag and the all-selected flag in step, then
 * refreshes the list and reports the change.
 */
package com.ralderia.view.filebrowser.adapter;

import android.content.Context;
import android.view.View;

import com.ralderia.view.filebrowser.ItemSelectionListener;

import java.util.List;

/**
 * Host provide data to list adapter.
 */
class FileListHostImpl implements FileListHost {
	final FileBrowserViewImpl owner;

	/**
	 * Constructor.
	 * @param owner FileBrowserViewImpl instance.
	 */
	FileListHostImpl(FileBrowserViewImpl owner) {
		this.owner = owner;
	}

	@Override
	public ItemSelectionListener getListener() {
		return owner.listener;
	}

	@Override
	public void refreshItemView(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}

		// Only visible rows are scanned; the first whose item path matches is rebound in place by
		// giving getView its existing child, found at index i minus the first visible position.
		int firstVisiblePosition = owner.listView.getFirstVisiblePosition();
		int lastVisiblePosition = owner.listView.getLastVisiblePosition();
		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
			FileItem item = FileItem.class.cast(owner.listView.getItemAtPosition(i));
			if (item == null || !filePath.equals(item.path)) {
				continue;
			}

			int last = i - firstVisiblePosition;
			View view = owner.listView.getChildAt(last);
			owner.adapter.getView(i, view, owner.listView);
			break;
		}
	}

	@Override
	public void setPaused(boolean paused) {
		owner.paused = paused;
	}

	@Override
	public boolean selectItem(boolean selected, int position, FileItem item) {
		if (selected) {
			boolean added = false;
			// In single-select mode a new item replaces the current one, lowering the count that
			// the old item's file bit picks; the new item is then already listed, so the check
			// below doesn't add it twice.
			if (owner.singleSelect && owner.selectedItems.size() >= 1 && !owner.selectedItems.contains(item)) {
				List<FileItem> selectedItems = owner.selectedItems;
				FileItem temp = selectedItems.get(0);
				temp.selected = false;
				if ((temp.type & 1) != 0) {
					owner.selectedFileCount--;
				} else {
					owner.selectedFolderCount--;
				}
				selectedItems.clear();
				selectedItems.add(item);
				added = true;
			}

			if (!owner.selectedItems.contains(item)) {
				owner.selectedItems.add(item);
				added = true;
			}

			// Counts rise only on an actual add, and on deselect fall only if remove found the
			// item, so repeated calls leave them unchanged.
			if (added) {
				if ((item.type & 1) != 0) {
					owner.selectedFileCount++;
				} else {
					owner.selectedFolderCount++;
				}
			}
		} else {
			if (owner.selectedItems.remove(item)) {
				if ((item.type & 1) != 0) {
					owner.selectedFileCount--;
				} else {
					owner.selectedFolderCount--;
				}
			}
		}

		item.selected = selected;

		// set all selected state.
		int selectedCount = owner.selectedItems.size();
		int dirItemCount = 0;
		// For type 257, rows of type 256, which are never selected, count toward the total: with 5
		// items, 2 of type 256 and 3 selected, 2 + 3 equals 5, so all are selected.
		if (item.type == 257) {
			List<FileItem> fileItems = this.getItems();
			for (FileItem fileItem : fileItems) {
				dirItemCount = (fileItem.type == 256) ? dirItemCount + 1 : dirItemCount;
			}

			owner.allSelected = (dirItemCount + selectedCount == owner.browserCallback.getItems().size());
		} else {
			owner.allSelected = (selectedCount == owner.browserCallback.getItems().size());
		}

		owner.refreshList(true);

		owner.browserCallback.onSelectionChanged(owner.allSelected, owner.selectedFolderCount, owner.selectedFileCount);

		return true;
	}

	@Override
	public boolean isEditMode() {
		return owner.editMode;
	}

	@Override
	public Context getContext() {
		return owner.context;
	}

	@Override
	public List<FileItem> getItems() {
		return owner.browserCallback.getItems();
	}
}
