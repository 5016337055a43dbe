/*
 * Synchronized registry of FileChangeListener objects that passes path-change and removal events
 * on to each one. Every notify call holds the list lock for its whole loop and walks from the
 * newest listener to the oldest; the extra public methods only forward to addListener,
 * notifyPathChanged or notifyRemoved.
 */
package com.ralderia.app.recent;

import com.ralderia.app.common.FileChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ListenerList
{
    private final List<FileChangeListener> listeners = new ArrayList<FileChangeListener>();
    public void addListener(FileChangeListener listener)
    {
        if (listener == null)
            return;
        synchronized (this.listeners) {
            // contains uses equals, so a listener equal to one already present is not added again
            // and gets a single call per event.
            if (!this.listeners.contains(listener))
                listeners.add(listener);
        }
    }
    public void notifyPathChanged(boolean flag, String path, String oldPath)
    {
        synchronized (this.listeners) {
            int i = listeners.size() - 1;
            while (i >= 0) {
                listeners.get(i).onPathChanged(flag, path, oldPath);
                --i;
            }
        }
    }
    public void notifyRemoved(String path)
    {
        synchronized (this.listeners) {
            int i = listeners.size() - 1;
            while (i >= 0) {
                listeners.get(i).onFileRemoved(path);
                --i;
            }
        }
    }

    public void registerChangeListener(FileChangeListener listener) { addListener(listener); }

    public void notifyRenamed(boolean flag, String path, String oldPath) { notifyPathChanged(flag, path, oldPath); }

    public void onFileMoved(boolean flag, String path, String oldPath) { notifyPathChanged(flag, path, oldPath); }

    public void updatePath(boolean flag, String path, String oldPath) { notifyPathChanged(flag, path, oldPath); }

    public void onFileDeleted(String path) { notifyRemoved(path); }
}
