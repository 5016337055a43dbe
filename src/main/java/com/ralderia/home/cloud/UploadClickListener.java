/*
 * Sends the files picked in the upload dialog down one of two paths, chosen by the current
 * server's account name. For two named accounts, the whole list goes to an UploadAllRunnable
 * behind a wait message. Otherwise, if animationAllowed is set, one FileUploadRecord per file is
 * queued in the shared static task list, the list is saved, and the first pending task is started
 * when none is running. When neither case applies, the click does nothing.
 */
package com.ralderia.home.cloud;

import com.ralderia.app.util.FileUtil;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.filebrowser.UploadDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * Uploads the files chosen in the upload picker into the folder being browsed.
 */
class UploadClickListener implements View.OnClickListener
{
    final CloudHomeModule host;
    final UploadDialog dialog;

    UploadClickListener(CloudHomeModule parent, UploadDialog dialog)
    {
        host = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        List<FileItem> fileList = dialog.getSelectedItems();

        // Account names are matched exactly, and these two accounts bypass the task queue
        // altogether.
        if (host.currentServer.account.getName().equals("OneDrive Business") || host.currentServer.account.getName().equals("Baidu"))
        {
            host.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_foxitcloud_wait));
            host.progressDialog.show();
            AppInstance.getInstance().getRenderer().execute(new UploadAllRunnable(host, fileList), false);
        }
        else if (host.animationAllowed)
        {
            dialog.dismiss();

            for (int i=0; i<fileList.size(); i++)
            {
                FileItem item = fileList.get(i);
                // One record per selected file, into the folder being browsed (its path and id).
                FileUploadRecord task = new FileUploadRecord(1,
                    host.currentServer.account.getName(),
                    item.path,
                    host.currentFolder.path,
                    FileUtil.formatSize(item.fileSize),
                    host.currentFolder.displayName2,
                    (int) item.fileSize,
                    host.currentServer.parentPath,
                    host.currentServer.remoteHash,
                    host.currentServer.fileName,
                    host.currentServer.mimeType,
                    null,
                    0);

                // Ids come from a static counter shared by every host instance, so each queued
                // record gets the next viewId in turn.
                task.viewId = CloudHomeModule.nextTaskId++;
                CloudHomeModule.taskList.add(task);
            }

            // The list is saved after the loop, so the stored list holds every new record before
            // any of them starts.
            host.saveTasks();

            // Start task if not running
            if (host.currentTask == null)
            {
                host.currentTask = CloudHomeModule.findPendingTask(host, 0);
                if (host.currentTask != null)
                {
                    // The task is marked running and given its listeners before execute, so its
                    // callbacks reach the host from the start.
                    host.currentTask.running = true;
                    host.currentTask.setListeners(host.taskHandler, host.fileCallback);
                    CloudHomeModule.removedTaskMark = 0;
                    AppInstance.getInstance().getRenderer().execute(host.currentTask, false);
                }
            }
        }
    }
}
