package com.ralderia.app.common;

/**
 * Base of the reader's open, save and download callbacks.
 */
public abstract class AsyncTaskCallback<A, B, C> extends BackgroundTaskAdapter<A, B, C> {
}
