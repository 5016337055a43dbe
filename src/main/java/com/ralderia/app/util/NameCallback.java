package com.ralderia.app.util;

/**
 * Receives the author name entered in (or skipped by) the author name prompt.
 */
public interface NameCallback {
    void onResult(String name);
}
