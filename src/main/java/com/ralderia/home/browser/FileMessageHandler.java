/*
 * Applies results of background file work to a LocalFilesTab on this handler's looper, choosing
 * the action by message.what and ignoring unknown codes. Search results are appended to the
 * owner's fileItems. Copy, move and delete outcomes close the progress dialog and reload the list,
 * and a new folder is sorted in. Code 11006 starts a thumbnail load that runs through
 * PathLoadTask, PathLoadCallback and UiRefreshTask.
 */
package com.ralderia.home.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.ProgressDialogFragment;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;

class FileMessageHandler extends Handler {
    final LocalFilesTab owner;

    /**
     * handleMessage runs on this looper's thread, and every case touches the owner's views.
     */
    FileMessageHandler(final LocalFilesTab owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // obj carries one found File, and arg1 carries the id of the search that produced it.
            case 11001: {
                final String searchKeyword = this.owner.recentFiles.getSearchKeyword();
                // Results belonging to an earlier search are dropped
                if (message.arg1 != this.owner.recentFiles.getSearchId()) {
                    break;
                }
                // With a null keyword the file is dropped; otherwise each file becomes its own
                // item and triggers its own refresh.
                if (searchKeyword != null) {
                    final File file = (File) message.obj;
                    final FileItem item = new FileItem();
                    item.path = file.getPath();
                    item.mimeType = file.getParent();
                    item.displayName = file.getName();
                    item.dateText = ClickGuard.formatDate(file.lastModified());
                    item.type = 16781313;
                    item.searchKeyword = searchKeyword;
                    item.sizeText = FileUtil.formatFileSize(file.length());
                    this.owner.fileItems.add(item);
                    this.owner.fileBrowser.refreshList(true);
                    return;
                }
                break;
            }
            case 11002: {
                if (message.obj instanceof FileItem[]) {
                    final FileItem[] results = (FileItem[]) message.obj;
                    // Results are kept only while state is 1, or while state is 4 with
                    // previousState 1; the list is refreshed either way. E.g. previousState 1 with
                    // state 4 keeps them, while previousState 2 with state 4 drops them.
                    if (this.owner.state == 1 || (this.owner.previousState == 1 && this.owner.state == 4)) {
                        Collections.addAll(this.owner.fileItems, results);
                    }
                    this.owner.fileBrowser.refreshList(true);
                    return;
                }
                break;
            }
            // In this case and the next two, obj must be a Boolean success flag, since a null obj
            // fails on unboxing; the list is reloaded whatever the outcome.
            case 11005: {
                ProgressDialogFragment.dismiss(AppInstance.getInstance().getHomeModule().getActivity());
                if (!(boolean) message.obj) {
                    AppInstance.getInstance().getPanelManager().showToast(R.string.cloud_deletefailed);
                }
                this.owner.refreshFileList();
                break;
            }
            case 11003: {
                ProgressDialogFragment.dismiss(AppInstance.getInstance().getHomeModule().getActivity());
                if (!(boolean) message.obj) {
                    AppInstance.getInstance().getPanelManager().showToast(R.string.hm_copy_failed);
                }
                this.owner.refreshFileList();
                break;
            }
            case 11004: {
                ProgressDialogFragment.dismiss(AppInstance.getInstance().getHomeModule().getActivity());
                if (!(boolean) message.obj) {
                    AppInstance.getInstance().getPanelManager().showToast(R.string.hm_move_failed);
                }
                this.owner.refreshFileList();
                break;
            }
            case 11006: {
                // Sorting happens before the thumbnail task is queued on the renderer; a null item
                // is passed on and skipped by PathLoadTask.
                Collections.sort(this.owner.fileItems, this.owner.fileBrowser.getSortComparator());
                final FileItem fileItem = (FileItem) message.obj;
                AppInstance.getInstance().getRenderer().execute(new PathLoadTask(this, fileItem), false);
                this.owner.fileBrowser.clearSelection();
                this.owner.fileBrowser.refreshList(true);
                break;
            }
            case 11007: {
                final FileItem newFolder = (FileItem) message.obj;
                // A null folder changes nothing; otherwise it is added, the list is re-sorted and
                // the edit button is enabled.
                if (newFolder != null) {
                    this.owner.fileItems.add(newFolder);
                    Collections.sort(this.owner.fileItems, this.owner.fileBrowser.getSortComparator());
                    this.owner.fileBrowser.refreshList(true);
                    this.owner.editButton.setEnabled(true);
                    break;
                }
                break;
            }
            case 11008: {
                // This hides the loading indicator.
                this.owner.contentView.getLoadingView().setVisibility(View.GONE);
                break;
            }
        }
    }
}
