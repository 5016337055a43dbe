/*
 * Completes putItem's decryption: on success it attaches a descriptor with the permission flags
 * from the result, and on failure it clears the manager's cache.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.BackgroundTaskAdapter;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.doc.DocumentDescriptor;

class RmsUploadTask extends BackgroundTaskAdapter<Integer, Void, Void> {
    final MicrosoftRmsPlugin owner;
    final String path;
    final String cachePath;
    final RecentItem fileInfo;

    RmsUploadTask(MicrosoftRmsPlugin owner, String path, String cachePath, RecentItem fileInfo) {
        this.owner = owner;
        this.path = path;
        this.cachePath = cachePath;
        this.fileInfo = fileInfo;

    }

    @Override
    public void onResult(boolean auth, Integer result, Void str, Void none) {
        if (auth) {
            DocumentDescriptor doc = new DocumentDescriptor();
            doc.sourceType = 2;
            // Both types start at 2, so openDocument takes its re-encrypt branch unless targetType
            // is changed later.
            doc.targetType = doc.sourceType;
            // tempPath receives the second constructor argument, which putItem passes as the
            // decrypted temp path, and path receives the original file path.
            doc.tempPath = path;
            doc.path = cachePath;
            doc.pluginName = owner.getName();
            doc.permissions = result;
            fileInfo.setDocument(doc);
        } else {

            owner.getRms().clearCache();
        }
    }
}
