package com.ralderia.app.recent;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the app's files live: the storage roots the file browser starts from and scans, the
 * folder downloads are saved to, and the app's private data folder.
 */
public class AccountManager {
    private final Context context;

    public AccountManager(Context context) {
        this.context = context;
    }

    /**
     * The external storage root, or no path while storage is not mounted.
     */
    public List<String> getRootPaths() {
        List<String> paths = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getPath());
        }
        return paths;
    }

    /**
     * The folders scanned and searched for documents.
     */
    public List<String> getFolders() { return getRootPaths(); }

    /**
     * The public download folder on external storage, created when missing.
     */
    public String getSaveDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getPath();
    }

    public String getDataDir() {
        return context.getFilesDir().getPath();
    }
}
