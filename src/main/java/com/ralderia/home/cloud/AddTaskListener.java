/*
 * Queues a transfer of one cloud file item when the dialog's confirm button is clicked. For most
 * accounts it builds a FileUploadRecord and appends it to the static CloudHomeModule.taskList. It
 * then saves the list and animates the row icon toward the task list button. When no task is
 * active, it starts the first pending task on the renderer queue. For the two account ids named in
 * the condition, it instead shows the progress dialog and hands the item to UploadAllRunnable.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

class AddTaskListener implements View.OnClickListener {
    final CloudHomeModule panel;
    final com.ralderia.view.dialog.AnnotInputDialog dialog;
    final CloudFileItem entry;
    final View itemView;
    AddTaskListener(CloudHomeModule panel, com.ralderia.view.dialog.AnnotInputDialog dialog, 
            CloudFileItem entry, View itemView) {
        this.panel = panel;
        this.dialog = dialog;
        this.entry = entry;
        this.itemView = itemView;
    }
    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes whichever branch runs.
        dialog.dismiss();
        FileUploadRecord record = null;

        if (!panel.currentServer.account.getId().equals("OneDrive Business") && !panel.currentServer.account.getId().equals("Baidu")) 
        {
        	// The first argument 0 is isUpload, so TransferHandler and TaskToggleListener treat
        	// this record as a download. The local path joins the account's local root, the server
        	// entry's fileName and the item path.
        	record = new FileUploadRecord(0,
                panel.currentServer.account.getId(), panel.currentServer.account.getLocalRoot() 
                + panel.currentServer.fileName + entry.path,
                entry.path, entry.dateText,
                entry.displayName2, entry.fileType,
                panel.currentServer.parentPath, 
                panel.currentServer.remoteHash, panel.currentServer.fileName,
                panel.currentServer.mimeType, null,
                0);

            // Each new record takes the next value of the static counter as its viewId. Row views
            // are tagged with viewId + 20000 and remove buttons with viewId + 25000.
            record.viewId = CloudHomeModule.nextTaskId++;
            CloudHomeModule.taskList.add(record);
            panel.saveTasks();
            ImageView taskImage = (ImageView) itemView.findViewById(R.id.fb_item_icon);
            CloudHomeModule.animateToTarget(panel, taskImage);

            // Only one task runs at a time. A new task starts here only when currentTask is empty;
            // otherwise it waits until TransferHandler picks the next pending task.
            if (panel.currentTask == null) {
                panel.currentTask = CloudHomeModule.findPendingTask(panel, 0);
                if (panel.currentTask != null) {
                    panel.currentTask.running = true;
                    panel.currentTask.start(panel.taskHandler, panel.fileCallback);
                    // removedTaskMark 0 lets TransferHandler show its notices and update rows for
                    // this run.
                    CloudHomeModule.removedTaskMark = 0;
                    AppInstance.getInstance().getRenderer().enqueue(panel.currentTask, false);
                }
            }
        } else {
            List<FileItem> list = new ArrayList<>();
            list.add(entry);
            panel.progressDialog.setMessage(AppInstance.getInstance().getContext()
                    .getString(R.string.cloud_foxitcloud_wait));
            panel.progressDialog.show();
            AppInstance.getInstance().getRenderer().enqueue(new UploadAllRunnable(panel, list), false);
        }
        
    }
}
