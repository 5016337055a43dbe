/*
 * Advances the task queue when the running transfer reports back. A what of 0 means success: it
 * shows a finish notice, marks the record finished, hides its row controls, may refresh the open
 * cloud folder, and starts the next pending task. Any other code is a failure: a download's local
 * file is deleted and the record is replaced in place by a fresh copy. The next pending task after
 * it is then started unless the code is 51.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

import java.io.File;

class TransferHandler extends Handler {
    final CloudHomeModule panel;
    TransferHandler(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            CloudAccount account = null;
            // Finds the account whose id matches the task's serverName; the loop keeps the last
            // match.
            for (int k = 0; k < panel.serverList.size(); k++) {
                account = (panel.serverList.get(k).getId().equals(panel.currentTask.serverName)) ? 
                        panel.serverList.get(k) : account;
            }
            String taskNotification = "";
            // The notice fills %1$s with the task's userId and %2$s with the tail of localPath
            // from the last slash, which includes the slash. For example, /a/b/c.pdf gives /c.pdf.
            if (panel.currentTask.isUpload == 1) {
                taskNotification = AppInstance.getInstance().getContext().getString(
                    R.string.cloud_uploadtaskfinishsuccess).replace("%1$s", panel.currentTask.userId)
                    .replace("%2$s", panel.currentTask.localPath.substring(
                        panel.currentTask.localPath.lastIndexOf("/"), 
                        panel.currentTask.localPath.length()));
            } else {
                // Download notices also fill %3$s with the matching account's local root.
                String downloadfolder = account.getLocalRoot();
                taskNotification = AppInstance.getInstance().getContext().getString(
                    R.string.cloud_downloadtaskfinishsuccess).replace("%1$s", panel.currentTask.userId)
                    .replace("%2$s", panel.currentTask.localPath.substring(
                        panel.currentTask.localPath.lastIndexOf("/"), 
                        panel.currentTask.localPath.length())).replace("%3$s", downloadfolder);
            }
            AppInstance.getInstance().getPanelManager().showMessage(taskNotification, 6000);
            panel.currentTask.running = false;
            // taskIndex is taken while currentTask still points at the finished record. It is used
            // both to mark that record finished and as the start point for finding the next
            // pending task.
            int taskIndex = CloudHomeModule.taskList.indexOf(panel.currentTask);
            // Row views are touched only when needsRefresh is set, at least one layout has rows,
            // and removedTaskMark is 0, meaning the task was not paused from its toggle.
            if (panel.needsRefresh && ((panel.uploadListLayout != null && panel.uploadListLayout.getChildCount() > 0)
                    || (panel.downloadListLayout != null && panel.downloadListLayout.getChildCount() > 0))
                    && CloudHomeModule.removedTaskMark == 0) {
                View view;
                if (CloudHomeModule.taskList.get(taskIndex).isUpload 
                        == 1) {
                    // Rows carry the tag viewId + 20000 and their toggle button carries the bare
                    // viewId, so each is found by tag inside the matching layout.
                    view = panel.uploadListLayout.findViewWithTag(CloudHomeModule.taskList
                        .get(taskIndex).viewId + 20000);
                } else {
                    view = panel.downloadListLayout.findViewWithTag(CloudHomeModule.taskList
                        .get(taskIndex).viewId + 20000);
                }
                // A finished row loses its toggle, progress bar and size label.
                if (view != null) {
                    ImageView toggleBtn = (ImageView) view.findViewWithTag(CloudHomeModule
                        .taskList.get(taskIndex).viewId);
                    toggleBtn.setVisibility(View.GONE);
                    ProgressBar progress = (ProgressBar) view.findViewById(R.id.networkprogressbar);
                    progress.setVisibility(View.GONE);
                    TextView size = (TextView) view.findViewById(R.id.networkfilesize);
                    size.setVisibility(View.GONE);
                }
            }

            // OpenTaskFileListener checks isFinish before it opens a download's file.
            CloudHomeModule.taskList.get(taskIndex).isFinish = 1;

            // With no document open and needsRefresh clear, an upload into the folder currently
            // shown on the cloud tab, for the same user, refreshes the file list at once.
            if (AppInstance
                .getInstance().getReader().getDocumentHolder().getDocument() == null) {
                if (!panel.needsRefresh && panel.currentTask.isUpload == 1
                        && (AppInstance.getInstance().getHomeModule().getCurrentTab() instanceof CloudHomeModule)
                        && panel.currentTask.userId.equals(panel.currentServer.userName)
                        && panel.currentTask.serverPath.equals(panel.currentFolder.path)) {
                    panel.refreshFiles();
                }
            }

            // With needsRefresh set, the refresh is deferred by setting fabShowing, which
            // DialogDismissListener turns into a refresh when its dialog closes.
            if (AppInstance
                .getInstance().getReader().getDocumentHolder().getDocument() == null) {
                if (panel.needsRefresh
                        && panel.currentTask.isUpload == 1
                        && (AppInstance.getInstance().getHomeModule().getCurrentTab() instanceof CloudHomeModule)
                        && panel.currentTask.userId.equals(panel.currentServer.userName)
                        && panel.currentTask.serverPath.equals(panel.currentFolder.path)) {
                    panel.fabShowing = true;
                }
            }

            panel.currentTask = null;
            // The next pending task is searched for from the finished task's index. If its row is
            // shown, its toggle gets the normal drawable to mark it running.
            panel.currentTask = CloudHomeModule.findPendingTask(panel, taskIndex);
            if (panel.currentTask != null) {
                if (panel.needsRefresh && ((panel.uploadListLayout != null && panel.uploadListLayout.getChildCount() > 0)
                        || (panel.downloadListLayout != null && panel.downloadListLayout.getChildCount() > 0))) {
                    View taskview = null;
                    if (panel.currentTask.isUpload == 1) {
                        taskview = panel.uploadListLayout
                            .findViewWithTag(panel.currentTask.viewId + 20000);
                    } else {
                        taskview = panel.downloadListLayout
                            .findViewWithTag(panel.currentTask.viewId + 20000);
                    }
                    if (taskview != null) {
                        ImageView toggleBtn = (ImageView) taskview
                            .findViewWithTag(panel.currentTask.viewId);
                        if (panel.currentTask.isUpload == 1) {
                            toggleBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
                        } else {
                            toggleBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
                        }
                    }
                }
                // The start order matches the other callers: set running, start with the handlers,
                // reset removedTaskMark, then enqueue on the renderer.
                panel.currentTask.running = true;
                panel.currentTask.start(panel.taskHandler, panel.fileCallback);
                CloudHomeModule.removedTaskMark = 0;
                AppInstance.getInstance().getRenderer().enqueue(panel.currentTask, false);
            }
        } else {
            // Code 50 also shows the cloud_mem_full message before the usual failure handling.
            if (msg.what == 50) {
                AppInstance.getInstance().getPanelManager().showMessage(
                    AppInstance.getInstance().getContext().getString(R.string.cloud_mem_full));
            }
            if (panel.currentTask != null) {
                String taskNotification = "";
                if (panel.currentTask.isUpload == 1) {
                    taskNotification = AppInstance.getInstance().getContext().getString(
                        R.string.cloud_uploadtaskfinishfaild).replace("%1$s", panel.currentTask.userId)
                        .replace("%2$s", panel.currentTask.localPath.substring(
                            panel.currentTask.localPath.lastIndexOf("/"), 
                            panel.currentTask.localPath.length()));
                } else {
                    // A failed download's local file is deleted if it exists.
                    File downloadFile = new File(panel.currentTask.localPath);
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                    }
                    taskNotification = AppInstance.getInstance().getContext().getString(
                        R.string.cloud_downloadtaskfinishfaild).replace("%1$s", panel.currentTask.userId)
                        .replace("%2$s", panel.currentTask.localPath.substring(
                            panel.currentTask.localPath.lastIndexOf("/"), 
                            panel.currentTask.localPath.length()));
                }

                // The failure notice is skipped when removedTaskMark is 1, which
                // TaskToggleListener sets when the running task is paused.
                if (CloudHomeModule.removedTaskMark == 0) {
                    AppInstance.getInstance().getPanelManager().showMessage(taskNotification, 6000);
                }

                // The failed task's toggle gets the pressed drawable, the same look as a paused
                // task.
                if (panel.needsRefresh && ((panel.uploadListLayout != null && panel.uploadListLayout.getChildCount() > 0)
                        || (panel.downloadListLayout != null && panel.downloadListLayout.getChildCount() > 0))) {
                    View view = null;
                    if (panel.currentTask.isUpload == 1) {
                        view = panel.uploadListLayout
                            .findViewWithTag(panel.currentTask.viewId + 20000);
                    } else {
                        view = panel.downloadListLayout
                            .findViewWithTag(panel.currentTask.viewId + 20000);
                    }
                    if (view != null) {
                        ImageView toggleBtn = (ImageView) view
                            .findViewWithTag(panel.currentTask.viewId);
                        if (panel.currentTask.isUpload == 1) {
                            toggleBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_pressed);
                        } else {
                            toggleBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_pressed);
                        }
                    }
                }
                // The record is replaced at the same index by a new FileUploadRecord with the same
                // fields and viewId. This keeps its row tags and its place in the list.
                int taskIndex = CloudHomeModule.taskList.indexOf(panel.currentTask);
                if (taskIndex != -1) {
                    if (CloudHomeModule.taskList.size() > taskIndex) {
                        CloudHomeModule.taskList.remove(taskIndex);
                    }
                    FileUploadRecord task = new FileUploadRecord(panel.currentTask.isUpload,
                            panel.currentTask.serverName, panel.currentTask.localPath,
                            panel.currentTask.serverPath, panel.currentTask.modifyTime,
                            panel.currentTask.fileId, panel.currentTask.size,
                            panel.currentTask.accessToken, panel.currentTask.accessSecret,
                            panel.currentTask.userId, panel.currentTask.refreshToken,
                            panel.currentTask.eTag, panel.currentTask.isFinish);
                    task.viewId = panel.currentTask.viewId;
                    CloudHomeModule.taskList.add(taskIndex, task);
                }
                panel.currentTask = null;

                // Code 51 stops the queue here. Otherwise the search starts just after the failed
                // task; for example, a failure at index 2 searches from 3, and a taskIndex of -1
                // searches from 0.
                if (CloudHomeModule.taskList.size() > (taskIndex + 1)
                        && msg.what != 51) {
                    panel.currentTask = CloudHomeModule.findPendingTask(panel, taskIndex + 1);
                    if (panel.currentTask == null) {
                        // Returning here leaves before saveTasks runs at the end.
                        return;
                    }
                    // Row views are updated here only when the two layouts together hold exactly
                    // one row per task.
                    if (panel.needsRefresh
                            && ((panel.uploadListLayout != null && panel.uploadListLayout
                                    .getChildCount() > 0) || (panel.downloadListLayout != null && panel.downloadListLayout
                                    .getChildCount() > 0)) && (panel.uploadListLayout
                                    .getChildCount() + panel.downloadListLayout.getChildCount() == CloudHomeModule.taskList
                                    .size())) {
                        View view = null;
                        if (panel.currentTask.isUpload == 1) {
                            view = panel.uploadListLayout
                                .findViewWithTag(panel.currentTask.viewId + 20000);
                        } else {
                            view = panel.downloadListLayout
                                .findViewWithTag(panel.currentTask.viewId + 20000);
                        }

                        ImageView toggleBtn = (ImageView) view
                            .findViewWithTag(panel.currentTask.viewId);
                        if (panel.currentTask.isUpload == 1) {
                            toggleBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
                        } else {
                            toggleBtn.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
                        }
                    }

                    // The next task starts in the same order as after a success.
                    panel.currentTask.running = true;
                    panel.currentTask.start(panel.taskHandler, panel.fileCallback);
                    CloudHomeModule.removedTaskMark = 0;
                    AppInstance.getInstance().getRenderer().enqueue(panel.currentTask, false);
                }
            }
        }
        // Every path except the early return above saves the task list after its state changes.
        panel.saveTasks();
        super.handleMessage(msg);
    }
}
