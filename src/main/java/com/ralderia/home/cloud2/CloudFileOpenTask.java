/*
 * Resolves an opened file to its server folder and document ids, then uploads the page state on a
 * worker thread. It handles two path forms. A local copy inside the cloud folder is matched
 * against the server file list by name and MD5 digest. A ';'-separated entry already holds the
 * folder and document id in its fields. The folder id comes from the first cloudserver row whose
 * column 1 is the manager's display name and whose column 4 is the folder name, and it is also
 * stored in manager.serverDocId.
 */
package com.ralderia.home.cloud2;

import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.RecentItem;

import java.io.File;

/**
 * Uploads the reading position of an opened document to Zaltero Cloud, then dismisses the progress
 * dialog and posts the result to listHandler; -1 means no matching row or file.
 */
class CloudFileOpenTask implements Runnable {
    final ZalteroCloud manager;
    private String        filePath;
    private RecentItem    fileInfo;

    public CloudFileOpenTask(ZalteroCloud manager, String path, RecentItem item) {
        this.manager = manager;
        this.filePath = path;
        this.fileInfo = item;
    }

    @Override
    public void run() {
        int result = -1;

        //check if local cloud file
        if (ZalteroCloud.isCloudPath(filePath)) {
            // Passed to fetchFileList, after which the manager's file name, id and hash arrays are
            // read.
            ResultHolder holder = new ResultHolder(manager);
            // 18 is the length of "Zaltero/Zaltero cloud/", so the remote parent is the text between
            // that marker and the last slash, e.g. ".../Zaltero/Zaltero cloud/Docs/a.pdf" gives
            // "Docs".
            String remoteParentPath = filePath.substring(filePath.indexOf("Zaltero/Zaltero cloud/") + 18,
                filePath.lastIndexOf("/"));
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            // The local digest is compared with the server hash, so a copy whose content differs
            // does not match even when its name does.
            String hash = ZalteroCloud.fileDigest(new File(filePath), "MD5");

            String docId = null;
            int j, len;
            Cursor dbCursor = AppInstance.getInstance().getPreferences()
                .query("cloudserver", null, null, null, null, null, null);
            len = dbCursor.getCount();
            for (j = 0; j < len; j++) {
                dbCursor.moveToPosition(j);
                if (dbCursor.getString(1).equals(manager.getDisplayName())
                    && dbCursor.getString(4).equals(remoteParentPath)) {
                    docId = dbCursor.getString(2);//doc_id
                    break;
                }
            }
            dbCursor.close();
            manager.serverDocId = docId;
            // j equals len only when the loop ended without a match; then docId is null and result
            // stays -1.
            if (j != len) {
                // A non-zero fetch code is kept as the task's result, and no upload is tried.
                result = manager.fetchFileList(docId, holder);

                if (result == 0) {
                    String[] fileNames = manager.getFileNames();
                    String[] docIds = manager.getDocIds();
                    String[] hashes = manager.getDocHashes();
                    int i;
                    for (i = 0; i < fileNames.length; i++) {
                        // Both the name and the digest must match; the hash comparison ignores
                        // letter case.
                        if (fileNames[i].equals(fileName) && hashes[i].equalsIgnoreCase(hash))
                            break;
                    }
                    if (i != fileNames.length) {
                        // Page mode 3 sends textZoom as the zoom value; every other mode sends
                        // zoom.
                        if (fileInfo.getPageState().pageMode == 3) {
                            result = ZalteroCloud.uploadReadingData(docId, docIds[i], fileInfo.getPageState().scrollY,
                                (int) fileInfo.getPageState().viewX, (int) fileInfo.getPageState().viewY, fileInfo.getPageState().textZoom,
                                fileInfo.getPageState().pageMode, String.valueOf(fileInfo.getPageState().rotation));
                        } else {
                            result = ZalteroCloud.uploadReadingData(docId, docIds[i], fileInfo.getPageState().scrollY, (int) fileInfo
                                .getPageState().viewX,
                                (int) fileInfo.getPageState().viewY, fileInfo.getPageState().zoom,
                                fileInfo.getPageState().pageMode, String.valueOf(fileInfo.getPageState().rotation));
                        }
                    } else {
                        result = -1;
                    }
                }
            }
        }

        // cloud entry given as a ';'-separated path
        if (filePath.startsWith("1;Zaltero Cloud;")) {
            String symbleStr = ";";
            // After the prefix, field 2 is the folder name matched against column 4, and field 3
            // is the file's document id, used directly with no list fetch. For example, a
            // four-field path ending in Docs and 42 uploads the state of file 42 in the folder
            // named Docs.
            String[] pathStrings = filePath.split(symbleStr);
            String docId = null;
            int j, len;
            Cursor dbCursor = AppInstance.getInstance().getPreferences()
                .query("cloudserver", null, null, null, null, null, null);
            len = dbCursor.getCount();
            for (j = 0; j < len; j++) {
                dbCursor.moveToPosition(j);
                if (dbCursor.getString(1).equals(manager.getDisplayName())
                    && dbCursor.getString(4).equals(pathStrings[2])) {
                    docId = dbCursor.getString(2);//doc_id
                    dbCursor.getString(6);
                    break;
                }
            }
            dbCursor.close();
            manager.serverDocId = docId;
            if (j != len) {

                if (fileInfo.getPageState().pageMode == 3) {
                    result = ZalteroCloud.uploadReadingData(docId, pathStrings[3], fileInfo.getPageState().scrollY,
                        (int) fileInfo.getPageState().viewX, (int) fileInfo.getPageState().viewY, fileInfo.getPageState().textZoom,
                        fileInfo.getPageState().pageMode, String.valueOf(fileInfo.getPageState().rotation));
                } else {
                    result = ZalteroCloud.uploadReadingData(docId, pathStrings[3], fileInfo.getPageState().scrollY, (int) fileInfo
                        .getPageState().viewX,
                        (int) fileInfo.getPageState().viewY, fileInfo.getPageState().zoom, fileInfo.getPageState().pageMode,
                        String.valueOf(fileInfo.getPageState().rotation));
                }
            } else {
                result = -1;
            }
        }

        try {
            // dismiss is guarded because it throws IllegalArgumentException once the dialog's
            // window is gone.
            manager.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        
        // Sent in every case, so listHandler receives -1, a fetch code or the upload code.
        Message message = new Message();
        message.what = result;
        manager.listHandler.sendMessage(message);
    }
}
