package com.ralderia.app.recent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.FileChangeListener;

class RecentFilesListener
        implements FileChangeListener
{
    final RecentFiles owner;

    RecentFilesListener(RecentFiles recentFiles)
    {
        this.owner = recentFiles;
    }

    /**
     * Only the first match from the end is removed from memory. The stored row is deleted by path.
     * The change listener fires only if something was found.
     */
    @Override
    public void onFileRemoved(String path)
    {
        boolean isDisplay = false;
        for (int i = owner.items.size() - 1; i >= 0; i--) {
            RecentItem item = owner.items.get(i);
            if (item.getPath().equals(path)) {
                owner.items.remove(i);
                AppInstance.getInstance().getPreferences().delete(RecentFiles.TABLE_NAME,
                        "_path",
                        new String[]{item.getPath()});
                isDisplay = true;
                break;
            }
        }
        if ((isDisplay) && (owner.listener != null))
            owner.listener.onChanged();
    }
    @Override
    public void onPathChanged(boolean flag, String newPath, String oldPath)
    {
        // When flag is true, newPath and oldPath are the new and old path prefixes of a folder.
        // Otherwise they are the new and old full path of one file.
        if (flag)
            owner.renamePaths(newPath, oldPath);
        else
            owner.updatePath(newPath, oldPath, true);
    }
}
