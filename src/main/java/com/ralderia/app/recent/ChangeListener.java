/*
 * No-argument callback RecentFiles calls after its history list changes.
 */
package com.ralderia.app.recent;

public interface ChangeListener
{
    void onChanged();
}
