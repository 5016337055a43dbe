/*
 * Finishes openDocument's re-encryption for source 2 and target 2: on success it copies the
 * encrypted temp file to the .ppdf path, updates the shown size, clears the descriptor and deletes
 * the temp file.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.BackgroundTaskAdapter;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.adapter.FileUtils;

import java.io.File;

class RmsSaveTask extends BackgroundTaskAdapter<Void, Void, Void> {
    final MicrosoftRmsPlugin owner;
    final RecentItem fileInfo;
    final File tempFile;

    RmsSaveTask(MicrosoftRmsPlugin owner, RecentItem fileInfo, File tempFile) {

        this.owner = owner;
        this.fileInfo = fileInfo;
        this.tempFile = tempFile;
    }

    @Override
    public void onResult(boolean auth, Void str, Void none1, Void none2) {
        if (auth) {
            String srcFile = FileUtil.changeExtension(fileInfo.getPath(), ".ppdf");
            File dstFile = new File(srcFile);
            // Unlike RmsDownloadTask, this targets the .ppdf path even when a file exists there,
            // and the item's path is not changed.
            if (FileUtils.copyFile(tempFile, dstFile)) {
                fileInfo.setFileSize(FileUtil.formatSize(dstFile.length()));
                fileInfo.setDocument(null);
            }
            // delete the temporary file
            tempFile.delete();
        }
    }
}
