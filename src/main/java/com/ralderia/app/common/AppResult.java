package com.ralderia.app.common;

/**
 * A single result slot filled by another party, possibly on another thread: null until set.
 */
public class AppResult {
    public volatile Object mResult;
}
