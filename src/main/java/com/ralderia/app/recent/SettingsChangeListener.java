/*
 * Callback given a setting's old and new values, with primitives boxed.
 */
package com.ralderia.app.recent;

public interface SettingsChangeListener
{
    void onSettingChanged(Object oldValue, Object newValue);
}
