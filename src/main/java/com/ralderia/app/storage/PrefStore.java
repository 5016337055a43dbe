package com.ralderia.app.storage;

/**
 * Grouped key-value preferences: each value lives under a group name and a key. Reads return the
 * given default when the key is absent.
 */
public interface PrefStore {
    int getInt(String group, String key, int defaultValue);

    void putInt(String group, String key, int value);

    boolean getBoolean(String group, String key, boolean defaultValue);

    void putBoolean(String group, String key, boolean value);

    String getString(String group, String key, String defaultValue);

    void putString(String group, String key, String value);
}
