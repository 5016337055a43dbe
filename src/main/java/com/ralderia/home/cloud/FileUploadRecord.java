package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

/**
 * One transfer task of the cloud page (a row of the "cloudtask" table): an upload (isUpload 1)
 * of localPath into the server folder serverPath, or a download (isUpload 0) of the server file
 * serverPath to localPath. run() does the transfer through the account's service and sends the
 * service's result code to the handler given to start.
 */
public class FileUploadRecord implements Runnable {
    public int isUpload;
    public String serverName;
    public String localPath;
    public String serverPath;
    public String modifyTime;
    public String fileId;
    public int size;
    public int viewId;
    public String accessToken;
    public String accessSecret;
    public String userId;
    public String refreshToken;
    public String eTag;
    public int isFinish;
    public boolean running;
    private Handler handler;
    private CloudConnector connector;

    public FileUploadRecord(int isUpload, String serverName, String localPath, String serverPath,
                            String modifyTime, String fileId, int size, String accessToken,
                            String accessSecret, String userId, String refreshToken, String eTag,
                            int isFinish) {
        this.isUpload = isUpload;
        this.serverName = serverName;
        this.localPath = localPath;
        this.serverPath = serverPath;
        this.modifyTime = modifyTime;
        this.fileId = fileId;
        this.size = size;
        this.accessToken = accessToken;
        this.accessSecret = accessSecret;
        this.userId = userId;
        this.refreshToken = refreshToken;
        this.eTag = eTag;
        this.isFinish = isFinish;
    }

    /** Sets where the result goes and how the account is found; the caller then queues run(). */
    public void start(Handler handler, CloudConnector connector) {
        this.handler = handler;
        this.connector = connector;
    }

    public void setHandlers(Handler handler, CloudConnector connector) {
        start(handler, connector);
    }

    public void setListeners(Handler handler, CloudConnector connector) {
        start(handler, connector);
    }

    @Override
    public void run() {
        int result = 1;
        CloudEntry entry = connector.login(serverName, userId);
        if (entry != null) {
            CloudFileItem item = new CloudFileItem();
            item.path = serverPath;
            item.displayName2 = fileId;
            item.fileType = size;
            item.lastModified = modifyTime;
            if (isUpload == 1) {
                result = entry.account.uploadFile(entry, item, localPath, viewId, connector);
            } else {
                result = entry.account.downloadFile(entry, item, localPath, viewId, connector);
            }
        }
        running = false;
        Message msg = new Message();
        msg.what = result;
        handler.sendMessage(msg);
    }
}
