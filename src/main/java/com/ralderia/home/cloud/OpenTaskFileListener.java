/*
 * Opens the local file behind a task row when the row is clicked. Rows are tagged with viewId +
 * 20000, so subtracting 20000 recovers the id; for example, tag 20007 gives task 7.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

import java.io.File;

class OpenTaskFileListener implements View.OnClickListener {
    final CloudHomeModule panel;
    OpenTaskFileListener(CloudHomeModule panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        final int taskId = ((Integer) v.getTag()) - 20000;
        FileUploadRecord task = CloudHomeModule.findTaskByViewId(panel, taskId);
        // Nothing happens for an unknown id or for a download that has not finished. An upload
        // record opens whatever its isFinish value.
        if ((task == null) || ((task.isUpload == 0) && task.isFinish == 0)) {
            return;
        }

        final File file = new File(task.localPath);
        if (file.exists()) {
            String absolutePath = file.getPath();
            // Paths ending in pdf, in any letter case, open in the home module's document viewer.
            // Anything else goes to FileUtil.openFile with the activity.
            if (absolutePath.toLowerCase().endsWith("pdf")) {
                AppInstance.getInstance().getHomeModule().openDocument(absolutePath);
            } else {
                com.ralderia.app.util.FileUtil.openFile(AppInstance.getInstance()
                    .getHomeModule().getActivity(), absolutePath);
            }
        } else {
            // A missing file only shows a message; the task stays in the list.
            AppInstance.getInstance().getPanelManager().showMessage(
                AppInstance.getInstance().getContext().getString(R.string.cloud_file_no_exist));
        }
    }
}
