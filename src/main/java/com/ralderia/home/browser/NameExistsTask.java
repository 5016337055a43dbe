package com.ralderia.home.browser;

import android.os.Handler;

import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.filebrowser.adapter.FileUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Moves every item to the keyword path on the renderer, then posts one boolean result under
 * message 11003.
 */
class NameExistsTask
implements Runnable {
    private List<FileItem> items;
    private String keyword;
    private Handler handler;

    public NameExistsTask(Handler handler, List<FileItem> list, String string2) {
        this.items = list;
        this.keyword = string2;
        this.handler = handler;
    }

    public static void start(Handler handler, List<FileItem> list, String string2) {
        AppInstance.getInstance().getRenderer().execute(new NameExistsTask(handler, list, string2), true);
    }

    @Override
    public void run() {
        boolean bl = false;
        Iterator<FileItem> iterator = this.items.iterator();
        boolean bl2 = bl;
        // Stops at the first item that fails
        while (iterator.hasNext()) {
            FileItem fileItem = iterator.next();
            bl2 = FileUtils.moveFileOrDir(fileItem.path, this.keyword);
            if (bl2) continue;
            break;
        }
        // An empty list posts false. Otherwise any failed move posts false, and the items after it
        // are left where they were.
        this.handler.obtainMessage(11003, bl2).sendToTarget();
    }
}
