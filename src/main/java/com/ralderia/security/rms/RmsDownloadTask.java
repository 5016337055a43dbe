/*
 * Finishes openDocument's re-encryption for source 1 and target 2. On success, it copies the
 * encrypted temp file to a .ppdf path beside the original, repoints the file manager and the
 * recent item, and removes the temp file.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.BackgroundTaskAdapter;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.view.filebrowser.adapter.FileUtils;

import java.io.File;

class RmsDownloadTask extends BackgroundTaskAdapter<Void, Void, Void> {
    final MicrosoftRmsPlugin owner;
    final RecentItem fileInfo;
    final File tempFile;
    final DocumentDescriptor docInfo;

    RmsDownloadTask(MicrosoftRmsPlugin owner, RecentItem fileInfo, File tempFile, DocumentDescriptor docInfo) {

        this.owner = owner;
        this.fileInfo = fileInfo;
        this.tempFile = tempFile;
        this.docInfo = docInfo;
    }

    @Override
    public void onResult(boolean auth, Void str, Void none1, Void none2) {
        // On failure nothing changes, and the temp file stays on disk.
        if (auth) {
            String srcFile = FileUtil.changeExtension(fileInfo.getPath(), ".ppdf");
            File dstFile = new File(srcFile);
            // An existing file at the .ppdf path is kept, and getUniquePath supplies another name
            // instead.
            if (dstFile.exists()) {
                dstFile = new File(FileUtil.getUniquePath(srcFile));
            }
            if (FileUtils.copyFile(tempFile, dstFile)) {
                com.ralderia.app.AppInstance.getInstance().getFileManager().updatePath(false, dstFile.getPath(), fileInfo.getPath());
                // This compares against srcFile rather than dstFile, so an original that already
                // had the .ppdf name stays next to the uniquely named copy.
                if (!srcFile.equals(fileInfo.getPath())) {
                    FileUtils.deleteFile(fileInfo.getPath());
                }
                fileInfo.setPath(dstFile.getPath());
                fileInfo.setName(dstFile.getName());
                fileInfo.setDocument(null);
                docInfo.newPath = dstFile.getPath();
            }
            // delete the temporary file
            tempFile.delete();
        }
    }
}
