/*
 * start wraps the list and destination in a task and queues it on the renderer. run moves the
 * items in list order, and the handler's thread receives the result as the message object.
 */
package com.ralderia.home.browser;

import android.os.Handler;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.filebrowser.adapter.FileUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Moves every item to the destPath folder on the renderer, then posts one boolean result under
 * message 11003.
 */
class NameExistsTask
implements Runnable {
    private List<FileItem> items;
    private String destPath;
    private Handler handler;

    public NameExistsTask(Handler handler, List<FileItem> list, String destPath) {
        this.items = list;
        this.destPath = destPath;
        this.handler = handler;
    }

    public static void start(Handler handler, List<FileItem> list, String destPath) {
        AppInstance.getInstance().getRenderer().execute(new NameExistsTask(handler, list, destPath), true);
    }

    @Override
    public void run() {
        Iterator<FileItem> iterator = this.items.iterator();
        // An empty list leaves this false, so moving nothing posts failure.
        boolean moved = false;
        // Stops at the first item that fails
        while (iterator.hasNext()) {
            FileItem fileItem = iterator.next();
            // Items moved before a failing one stay at the destination; nothing is moved back.
            moved = FileUtils.moveFileOrDir(fileItem.path, this.destPath);
            if (moved) continue;
            break;
        }
        // The boolean is boxed to fit obtainMessage's Object argument, and only the last result is
        // sent.
        this.handler.obtainMessage(11003, moved).sendToTarget();
    }
}
