/*
 * Rebuilds the shared item list on the UI thread from the favorites store. Starred paths whose
 * files no longer exist are dropped, then the browser is refreshed.
 */
package com.ralderia.home.browser;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.List;

class ReloadFavoritesTask implements Runnable {

	final DocumentLoadListener parent;

	ReloadFavoritesTask(DocumentLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.browser.fileItems.clear();

		List<String> list = parent.browser.favorites.getStarredFiles();
		for (int i = 0; i < list.size(); i++) {
			File file = new File(list.get(i));
			// After removeFile the index steps back so the same slot is read again. The loop
			// relies on removeFile shrinking this same list, so that the next path, now at that
			// slot, is not skipped.
			if (!file.exists()) {
				parent.browser.favorites.removeFile(list.get(i));
				i--;
				continue;
			}

			FileItem item = new FileItem();
			item.path = file.getPath();
			item.displayName = file.getName();
			item.dateText = ClickGuard.formatDate(file.lastModified());
			item.type = android.R.attr.label;
			item.sizeText = FileUtil.formatSize(file.length());
			item.favorite = true;

			parent.browser.fileItems.add(item);
		}
		parent.browser.fileBrowser.refresh(true);
	}
}
