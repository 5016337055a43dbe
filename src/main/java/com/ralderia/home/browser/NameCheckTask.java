/*
 * start wraps the list and destination in a task and queues it on the renderer. run then copies
 * the items in list order, and the handler's thread receives the result as the message object.
 */
package com.ralderia.home.browser;

import android.os.Handler;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.filebrowser.adapter.FileUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Copies every item to the destPath folder on the renderer and posts one boolean result under message
 * 11004.
 */
class NameCheckTask
implements Runnable {
    private List<FileItem> items;
    private String destPath;
    private Handler handler;

    public NameCheckTask(Handler handler, List<FileItem> list, String destPath) {
        this.items = list;
        this.destPath = destPath;
        this.handler = handler;
    }

    public static void start(Handler handler, List<FileItem> list, String destPath) {
        AppInstance.getInstance().getRenderer().execute(new NameCheckTask(handler, list, destPath), true);
    }

    @Override
    public void run() {
        Iterator<FileItem> iterator = this.items.iterator();
        // An empty list leaves this false, so copying nothing posts failure.
        boolean copied = false;
        // Stops at the first item that fails
        while (iterator.hasNext()) {
            FileItem fileItem = iterator.next();
            // Items copied before a failing one stay in the destination; nothing is rolled back.
            copied = FileUtils.copyFileOrDir(fileItem.path, this.destPath);
            if (copied) continue;
            break;
        }
        // The boolean is boxed to fit obtainMessage's Object argument, and only the last result is
        // sent.
        this.handler.obtainMessage(11004, copied).sendToTarget();
    }
}
