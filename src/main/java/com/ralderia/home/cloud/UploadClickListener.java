package com.ralderia.home.cloud;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * Uploads the selected files to the current server.
 */
class UploadClickListener implements View.OnClickListener
{
    final CloudHomeModule host;

    UploadClickListener(CloudHomeModule parent)
    {
        host = parent;
    }

    @Override
    public void onClick(View v)
    {
        List<FileItem> fileList = host.fileBrowser.getSelectedItems();

        // For these two account names all files go to one background upload behind a progress
        // dialog. Other accounts use the per-file task queue, and only when animationAllowed is
        // set; otherwise the click does nothing.
        if (host.currentServer.account.getName().equals("OneDrive Business") || host.currentServer.account.getName().equals("Baidu"))
        {
            host.progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_foxitcloud_wait));
            host.progressDialog.show();
            AppInstance.getInstance().getRenderer().execute(new UploadAllRunnable(host, fileList), false);
        }
        else if (host.animationAllowed)
        {
            host.prepareUpload(host.uploadView.getState());

            for (int i=0; i<fileList.size(); i++)
            {
                CloudFileItem item = (CloudFileItem)fileList.get(i);
                // One record per selected file. The remote path is the account URL prefix, the
                // server fileName and the item path joined directly, so the parts must already
                // carry their separators.
                FileUploadRecord task = new FileUploadRecord(0,
                    host.currentServer.account.getName(),
                    host.currentServer.account.getUrlPrefix() + host.currentServer.fileName + item.path,
                    item.path,
                    FileUtil.formatSize(item.fileSize),
                    item.displayName2,
                    item.fileType,
                    host.currentServer.parentPath,
                    host.currentServer.remoteHash,
                    host.currentServer.fileName,
                    host.currentServer.mimeType,
                    item.thumbnailUrl,
                    0);

                // The static counter gives each queued record its own id.
                task.id = CloudHomeModule.nextTaskId++;
                CloudHomeModule.taskList.add(task);
            }

            // Saved once after all records are added.
            host.saveTasks();

            // Start task if not running
            if (host.currentTask == null)
            {
                // Starts the queue only when no task is running; a running task picks up the new
                // records later. Running state and listeners are set before execute so the task
                // reports from its start.
                host.currentTask = host.getNextTask(0);
                if (host.currentTask != null)
                {
                    host.currentTask.running = true;
                    host.currentTask.setListeners(host.taskHandler, host.fileCallback);
                    CloudHomeModule.removedTaskMark = 0;
                    AppInstance.getInstance().getRenderer().execute(host.currentTask, false);
                }
            }
        }
    }
}
