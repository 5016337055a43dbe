/*
 * Feeds the file browser view from the tab's shared fileItems list, which other listeners also
 * clear and refill. Path changes rebuild that list only in state 0. An empty path yields one entry
 * per account root path. Any other path lists that directory through the tab's fileFilter and
 * sorts it with the browser's comparator. Clicks navigate into folders and roots or open PDFs
 * through the home module, and selection changes drive the edit toolbar's counter and buttons.
 */
package com.ralderia.home.browser;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.BrowserCallback;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class FileListListener implements BrowserCallback {

	final LocalFilesTab browser;

	FileListListener(LocalFilesTab browser) {
		this.browser = browser;
	}

	@Override
	public List<FileItem> getItems() {
		return browser.fileItems;
	}

	@Override
	public void onItemClick(View view, FileItem item) {
		// type 16 is a folder, 0 a root path, bit 1 a PDF file
		if (item.type == 16 || item.type == 0) {
			browser.fileBrowser.navigateTo(item.path);
		} else if ((item.type & 1) != 0) {
			AppInstance.getInstance().getHomeModule().openFile(item.path);
		}
	}

	@Override
	public void onPathChanged(String keyword) {
		if (browser.state == 0) {
			browser.pathView.setText(ClickGuard.isEmpty(keyword) ? null : keyword);
			// An empty keyword means the root listing. Search mode and the edit button are turned
			// off, and the roots are added in account order without sorting.
			if (ClickGuard.isEmpty(keyword))/*navigate to root path*/{
				browser.editButton.setEnabled(false);
				browser.contentView.setSearchMode(false);

				browser.fileItems.clear();

				Collection<String> pathCollection = AppInstance.getInstance().getAccountManager().getRootPaths();
				for (String rootPath : pathCollection) {
					File file = new File(rootPath);
					FileItem item = new FileItem();
					item.mimeType = keyword;
					item.path = file.getPath();
					item.displayName = file.getName();
					item.dateText = ClickGuard.formatDate(file.lastModified());
					item.fileSize = file.lastModified();
					item.type = 0;

					// A root's childCount counts every visible, readable entry, not only PDFs and
					// folders.
					File[] files = file.listFiles(new VisibleFileFilter(FileListListener.this));
					if (files != null) {
						item.childCount = files.length;
					} else {
						item.childCount = 0;
					}
					browser.fileItems.add(item);
				}
			} else/*navigate to paths below root paths*/{
				// Only a non-empty path is stored as currentPath, which back navigation and the
				// new-folder dialog then use.
				browser.currentPath = keyword;
				browser.editButton.setEnabled(false);
				browser.contentView.setSearchMode(true);

				browser.fileItems.clear();

				File directory = new File(keyword);

				// A missing directory, or a null listFiles result, leaves the list empty and the
				// edit button disabled, as set above.
				if (directory.exists()) {
					File[] files = directory.listFiles(browser.fileFilter);
					if (files != null) {
						for (File file : files) {
							FileItem item = new FileItem();
							item.mimeType = directory.getPath();
							item.path = file.getPath();
							item.displayName = file.getName();
							item.dateText = ClickGuard.formatDate(file.lastModified());
							// fileSize is the date key and modifiedTime the size key (LocalFilesTab.applySort).
							item.fileSize = file.lastModified();

							if (file.isDirectory()) {
								item.type = 16;
								// A folder row's childCount counts only its visible, readable PDF
								// and folder children.
								File[] childs = file.listFiles(new PdfOrFolderFilter(FileListListener.this));
								if (childs != null) {
									item.childCount = childs.length;
								} else {
									item.childCount = 0;
								}
								browser.fileItems.add(item);
							} else {
								item.favorite = browser.favorites.isFileStarred(file.getPath());
								item.type = 1;
								item.sizeText = FileUtil.formatSize(file.length());
								item.modifiedTime = file.length();
								browser.fileItems.add(item);
							}
						}
						if (browser.fileItems.size() == 0) {
							browser.editButton.setEnabled(false);
						} else {
							browser.editButton.setEnabled(true);
						}
						// Sorting happens only when listFiles returned an array, after the edit
						// button state is set.
						Collections.sort(browser.fileItems, browser.fileBrowser.getSortComparator());
					}
				}
			}
		}
	}

	@Override
	public void onSelectionChanged(boolean isAllSelected, int numSelected, int numDirs) {
		Logger.log("selected all", "isAllSelected " + isAllSelected);
		// Example: numSelected 2 and numDirs 1 give a total of 3. Copy, move and delete are then
		// on, and rename, which needs exactly one item, is off.
		int total = numSelected + numDirs;
		browser.selectAllView.getCheckBox().setChecked(isAllSelected);
		browser.editCounterButton.setText("" + total);
		browser.shareButton.setEnabled(numSelected == 0 && numDirs > 0);
		browser.renameButton.setEnabled(total == 1);
		browser.copyButton.setEnabled(total > 0);
		browser.moveButton.setEnabled(total > 0);
		browser.deleteButton.setEnabled(total > 0);
	}
}
