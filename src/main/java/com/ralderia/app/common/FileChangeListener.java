package com.ralderia.app.common;

/**
 * Told by ListenerList when a file or folder path is renamed or moved, and when one is removed.
 */
public interface FileChangeListener {
    void onPathChanged(boolean flag, String newPath, String oldPath);

    void onFileRemoved(String path);
}
