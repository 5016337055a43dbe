package com.ralderia.app.common;

/**
 * Base of page-load and annotation callbacks.
 */
public abstract class ResultCallback<A, B, C> extends BackgroundTaskAdapter<A, B, C> {
}
