package com.ralderia.app.common;

/**
 * A FileChangeListener registered through ListenerList.registerChangeListener.
 */
public interface ChangeListener extends FileChangeListener {
}
