package com.ralderia.home.browser;

import android.os.Handler;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.filebrowser.adapter.FileUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Copies every item to the keyword path on the renderer and posts one boolean result under message
 * 11004.
 */
class NameCheckTask
implements Runnable {
    private List<FileItem> items;
    private String keyword;
    private Handler handler;

    public NameCheckTask(Handler handler, List<FileItem> list, String string2) {
        this.items = list;
        this.keyword = string2;
        this.handler = handler;
    }

    public static void start(Handler handler, List<FileItem> list, String string2) {
        AppInstance.getInstance().getRenderer().execute(new NameCheckTask(handler, list, string2), true);
    }

    @Override
    public void run() {
        boolean bl = false;
        Iterator<FileItem> iterator = this.items.iterator();
        boolean bl2 = bl;
        // Stops at the first item that fails
        while (iterator.hasNext()) {
            FileItem fileItem = iterator.next();
            bl2 = FileUtils.copyFileOrDir(fileItem.path, this.keyword);
            if (bl2) continue;
            break;
        }
        // False for an empty list or when any copy failed. Items after the failure are not copied.
        this.handler.obtainMessage(11004, bl2).sendToTarget();
    }
}
