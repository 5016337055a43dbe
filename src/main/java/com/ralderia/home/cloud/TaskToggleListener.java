/*
 * Pauses or resumes a task from its toggle button, which is tagged with the bare viewId.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class TaskToggleListener implements View.OnClickListener {
    final CloudHomeModule panel;
    TaskToggleListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        // Clicking the running task's button shows the pressed drawable, marks the task not
        // running and sets removedTaskMark to 1. That mark stops TransferHandler from showing
        // notices and updating the finished row for this run.
        if (panel.currentTask != null && (((Integer) v.getTag()) == panel.currentTask.viewId)) {
            if (panel.currentTask.isUpload == 1) {
                v.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_pressed);
            } else {
                v.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_pressed);
            }
            panel.currentTask.running = false;
            CloudHomeModule.removedTaskMark = 1;
        } else if (panel.currentTask == null) {
            for (int index = 0; index < CloudHomeModule.taskList.size(); index++) {
                if (((Integer) v.getTag()) == CloudHomeModule.taskList.get(index).viewId) {
                    panel.currentTask = CloudHomeModule.taskList.get(index);
                    break;
                }
            }

            // The normal drawable marks a running task, and the pressed one a paused task.
            if (panel.currentTask.isUpload == 1) {
                v.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
            } else {
                v.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
            }
            panel.currentTask.running = true;
            panel.currentTask.start(panel.taskHandler, panel.fileCallback);
            CloudHomeModule.removedTaskMark = 0;
            // The task is flagged running, started with the panel's handlers, the mark is reset
            // and the task is queued on the renderer, the same order AddTaskListener and
            // TransferHandler use.
            AppInstance.getInstance().getRenderer().enqueue(panel.currentTask, false);
        }
    }
}
