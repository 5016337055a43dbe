/*
 * Dialog config: a stored current path, a selected path, and a mode compared against string
 * resource ids.
 */
package com.ralderia.home.browser;

public interface PathProvider
{
    String getCurrentPath();

    void setCurrentPath(String path);

    String getSelectedPath();

    int getMode();
}
