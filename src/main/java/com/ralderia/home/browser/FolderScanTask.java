/*
 * Background scan that reports folders containing PDF files to a Handler, sending one message per
 * folder. run first reports the stored folders in sorted order, dropping any that no longer hold
 * matching files. It then walks every account folder recursively through scanFolder, storing each
 * folder that has matches, and finally sends message 11008. Each 11002 message carries a FileItem
 * array: a folder header of type 256, then one type-257 item per file. start and cancelCurrent set
 * the cancelled flag of the previous task, which stops at its next check rather than at once.
 */
package com.ralderia.home.browser;

import android.os.Handler;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.List;

class FolderScanTask implements Runnable {
	/**
	 * Latest task started. start replaces it and cancelCurrent clears it; the replaced task is
	 * only flagged, not interrupted.
	 */
	static FolderScanTask currentTask = null;

	/**
	 * Volatile so the scheduling thread's write is seen by the scanning thread.
	 */
	private volatile boolean cancelled;
	private Handler handler;
	private StarredStore store;
	private FileFilter itemFilter = new ScanPdfFileFilter(this);
	private FileFilter folderFilter = new DirectoryFileFilter(this);

	public static void cancelCurrent() {
		if (currentTask != null) {
			currentTask.cancelled = true;
		}

		currentTask = null;
	}

	public static void start(Handler handler, StarredStore store) {
		if (currentTask != null) {
			currentTask.cancelled = true;
			currentTask = null;
		}

		currentTask = new FolderScanTask(handler, store);
		AppInstance.getInstance().getRenderer().schedule(currentTask, true);
	}

	public FolderScanTask(Handler handler, StarredStore store) {
		this.handler = handler;
		this.store = store;
	}

	/**
	 * Recursion depth follows folder depth. run catches StackOverflowError for each top-level
	 * folder.
	 */
	private void scanFolder(File folder) {
		// folders already starred were reported by run(); only their subfolders are scanned
		if (!store.isFolderStarred(folder.getPath())) {
			File[] files = folder.listFiles(itemFilter);

			if (files != null && files.length > 0) {
				// One extra slot holds the folder header at index 0. For example, 3 PDFs give 4
				// items, with the files at indexes 1 to 3.
				FileItem[] items = new FileItem[files.length + 1];
				items[0] = new FileItem();
				items[0].type = 256;// 0x100
				items[0].path = folder.getPath();
				items[0].displayName = folder.getPath();

				int index = 0;

				for (File file : files) {
					index++;

					items[index] = new FileItem();
					items[index].type = 257;// 0x101
					items[index].path = file.getPath();
					// mimeType holds the file's parent folder path; PasteHandler compares it with
					// the paste destination.
					items[index].mimeType = file.getParent();
					items[index].displayName = file.getName();
					items[index].dateText = ClickGuard.formatDate(file.lastModified());
					items[index].sizeText = FileUtil.formatSize(file.length());
					items[index].favorite = store.isFileStarred(file.getPath());
				}

				// The folder is stored before the cancel check, so a cancelled scan can still
				// record it without reporting it.
				store.addFolder(folder.getPath());

				if (cancelled == true) {
					return;
				}

				handler.obtainMessage(11002, items).sendToTarget();
			}
		}

		// Subfolders are listed even when this folder was already stored, so its children are
		// still scanned.
		File[] subFolders = folder.listFiles(folderFilter);

		if (subFolders == null || subFolders.length == 0) {
			return;
		}

		int len = subFolders.length;

		for (int i = 0; i < len; i++) {
			File subFolder = subFolders[i];

			if (cancelled == true) {
				return;
			}

			this.scanFolder(subFolder);
		}
	}

	@Override
	public void run() {
		if (cancelled == true) {
			return;
		}

		// Priority 3 is below Thread.NORM_PRIORITY (5), keeping the scan behind interactive work.
		Thread.currentThread().setPriority(3);
		List<String> folders = AppInstance.getInstance().getAccountManager()
				.getFolders();

		// With no account folders, the task returns without sending 11008.
		if (folders.size() == 0) {
			return;
		}

		List<String> starredFolders = this.store.getStarredFolders();
		// getStarredFolders returns the store's own list, so this sort also reorders the stored
		// list in place.
		Collections.sort(starredFolders);

		for (int i = 0; i < starredFolders.size(); i++) {
			String path = starredFolders.get(i);
			File folder = new File(path);
			FileItem[] items;
			File[] files = folder.listFiles(itemFilter);

			if (files != null && files.length > 0) {
				items = new FileItem[files.length + 1];
				items[0] = new FileItem();
				items[0].type = 256;
				items[0].path = folder.getPath();
				items[0].displayName = folder.getPath();

				int index = 0;

				for (File file : files) {
					index++;

					items[index] = new FileItem();
					items[index].type = 257;
					items[index].path = file.getPath();
					items[index].displayName = file.getName();
					items[index].mimeType = file.getParent();
					items[index].dateText = ClickGuard.formatDate(file
							.lastModified());
					items[index].sizeText = FileUtil.formatSize(file.length());
					items[index].favorite = store.isFileStarred(file.getPath());
				}

				if (cancelled == true) {
					return;
				}

				handler.obtainMessage(11002, items).sendToTarget();
			} else {
				// a starred folder without matching files is dropped from the list
				store.removeFolder(path);
				// removeFolder shrinks the same list being indexed. Stepping i back keeps the next
				// folder from being skipped: removing index 2 of 5 moves the old index 3 to 2.
				i--;
			}
		}

		for (String folder : folders) {
			if (cancelled == true) {
				return;
			}

			try {
				// A StackOverflowError from a very deep tree abandons only this top-level folder;
				// the loop continues with the next one.
				this.scanFolder(new File(folder));
			} catch (StackOverflowError e) {
				e.printStackTrace();
			}
		}

		// Sent only when run reaches the end without being cancelled.
		handler.obtainMessage(11008, null).sendToTarget();
	}
}
