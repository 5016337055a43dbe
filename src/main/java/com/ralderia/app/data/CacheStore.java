/*
 * Settings live in Android SharedPreferences, one private file per group. Every read and write
 * first resolves the group's file through a single helper, so a key only clashes with keys of the
 * same group. Writes go through an editor with apply(), and the extra names like setString,
 * saveString, put, saveAccount and saveBoolean all forward to the same typed writers.
 */
package com.ralderia.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralderia.app.storage.PrefStore;

/**
 * Grouped key-value store on SharedPreferences: each group is one private preferences file named
 * after the group. Reads return the default when the key is absent.
 */
public class CacheStore implements PrefStore {
    private final Context context;

    public CacheStore(Context context) {
        this.context = context;
    }

    /**
     * The file is looked up on every call; Android hands back the same preferences object for a
     * given name, so later reads see earlier writes.
     */
    private SharedPreferences group(String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String group, String key, String defaultValue) {
        return group(group).getString(key, defaultValue);
    }

    public String get(String group, String key, String defaultValue) { return getString(group, key, defaultValue); }

    @Override
    public void putString(String group, String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so the
        // call neither waits for storage nor reports a failure.
        group(group).edit().putString(key, value).apply();
    }

    public void setString(String group, String key, String value) { putString(group, key, value); }

    public void saveString(String group, String key, String value) { putString(group, key, value); }

    public void put(String group, String key, String value) { putString(group, key, value); }

    /**
     * Keeps the password under the user name in the given group.
     */
    public void saveAccount(String group, String userName, String password) { putString(group, userName, password); }

    @Override
    public int getInt(String group, String key, int defaultValue) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return group(group).getInt(key, defaultValue);
    }

    @Override
    public void putInt(String group, String key, int value) {
        group(group).edit().putInt(key, value).apply();
    }

    @Override
    public boolean getBoolean(String group, String key, boolean defaultValue) {
        return group(group).getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String group, String key, boolean value) {
        group(group).edit().putBoolean(key, value).apply();
    }

    public void saveBoolean(String group, String key, boolean value) { putBoolean(group, key, value); }

    public float getFloat(String group, String key, float defaultValue) {
        return group(group).getFloat(key, defaultValue);
    }

    public void putFloat(String group, String key, float value) {
        group(group).edit().putFloat(key, value).apply();
    }
}
