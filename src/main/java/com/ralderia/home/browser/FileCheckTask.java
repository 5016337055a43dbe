/*
 * Deletes one FileItem, or a list of them, on the renderer's executor and posts the outcome to a
 * handler as a Boolean under message 11005. The static helpers build the task and pass it to the
 * renderer. run uses the single item when it is set and the list otherwise.
 */
package com.ralderia.home.browser;

import android.os.Handler;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.filebrowser.adapter.FileUtils;

import java.util.Iterator;
import java.util.List;

class FileCheckTask
implements Runnable {
    private FileItem item;
    private Handler handler;
    private List<FileItem> items;

    public FileCheckTask(Handler handler, FileItem fileItem) {
        this.item = fileItem;
        this.handler = handler;
    }

    public FileCheckTask(Handler handler, List<FileItem> list) {
        this.items = list;
        this.handler = handler;
    }

    public static void checkItem(Handler handler, FileItem fileItem) {
        AppInstance.getInstance().getRenderer().execute(new FileCheckTask(handler, fileItem), true);
    }

    public static void checkItems(Handler handler, List<FileItem> list) {
        AppInstance.getInstance().getRenderer().execute(new FileCheckTask(handler, list), true);
    }

    @Override
    public void run() {
        // With neither an item nor a list, the result stays false and false is posted.
        boolean deleted = false;
        if (this.item != null) {
            deleted = FileUtils.deleteFileOrDir(this.item.path);
        } else if (this.items != null) {
            Iterator<FileItem> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                FileItem fileItem = iterator.next();
                // Each result overwrites the one before, so the loop stops at the first failure
                // and posts false, while an empty list also posts false. Items deleted before a
                // failure stay deleted.
                deleted = FileUtils.deleteFileOrDir(fileItem.path);
                if (deleted) continue;
                break;
            }
        }
        // obtainMessage takes an Object, so the boolean arrives boxed as the message object.
        this.handler.obtainMessage(11005, deleted).sendToTarget();
    }
}
