package com.ralderia.app.common;

/**
 * BackgroundTask that ignores the result; subclasses override what they need.
 */
public abstract class BackgroundTaskAdapter<A, B, C> implements BackgroundTask<A, B, C> {
    @Override
    public void onResult(boolean success, A result, B extra1, C extra2) {
    }
}
