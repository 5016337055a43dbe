/*
 * Removes a stopped task when its remove button is clicked, keeping the task list, its row views
 * and the saved copy in step. The row is searched for in the upload layout first and then in the
 * download layout. Only the record whose viewId matches and that is not running is removed; for a
 * running task nothing changes.
 */
package com.ralderia.home.cloud;

import android.view.View;

class RemoveTaskListener implements View.OnClickListener {
    final CloudHomeModule panel;
    RemoveTaskListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        // remove buttons are tagged with taskId + 25000, task rows with taskId + 20000
        boolean uploadTask = true;
        // For example, button tag 25007 maps to row tag 20007 and task id 7.
        View taskview = panel.uploadListLayout.findViewWithTag(((Integer) v.getTag())
                .intValue()
                - 25000 + 20000);
        if (taskview == null) {
            taskview = panel.downloadListLayout.findViewWithTag(((Integer) v.getTag()).intValue()
                    - 25000 + 20000);
            uploadTask = false;
        }
        // The same index m is removed from taskList, progressBars and sizeViews, so the three
        // lists must stay parallel.
        for (int m = 0; m < CloudHomeModule.taskList.size(); m++) {
            if (!(CloudHomeModule.taskList.get(m).viewId == (((Integer) v.getTag()).intValue() - 25000))
                    || CloudHomeModule.taskList.get(m).running) {
                continue;
            }
            CloudHomeModule.taskList.remove(m);
            panel.progressBars.remove(m);
            panel.sizeViews.remove(m);
            if (uploadTask) {
                panel.uploadListLayout.removeView(taskview);
                // After removal, the upload list is shown if upload tasks remain and its empty
                // text is shown otherwise. The download branch below does the same.
                if (panel.hasUploadTasks()) {
                    panel.uploadScroll.setVisibility(View.VISIBLE);
                    panel.uploadEmptyText.setVisibility(View.GONE);
                } else {
                    panel.uploadScroll.setVisibility(View.GONE);
                    panel.uploadEmptyText.setVisibility(View.VISIBLE);
                }
            } else {
                panel.downloadListLayout.removeView(taskview);
                if (panel.hasDownloadTasks()) {
                    panel.downloadScroll.setVisibility(View.VISIBLE);
                    panel.downloadEmptyText.setVisibility(View.GONE);
                } else {
                    panel.downloadScroll.setVisibility(View.GONE);
                    panel.downloadEmptyText.setVisibility(View.VISIBLE);
                }
            }
            // The list is saved and the loop is left at once, since indexes shift after a removal.
            panel.saveTasks();
            return;
        }
    }
}
