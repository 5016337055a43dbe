package com.ralderia.app.common;

/**
 * Callback of a background job: onResult(success, result, and two extra values) when the job is
 * done, and onProgress along the way. The other names callers use for the result all lead to
 * onResult.
 */
public interface BackgroundTask<A, B, C> {
    void onResult(boolean success, A result, B extra1, C extra2);

    default void onProgress(long progress) {
    }

    /** A view to show while the task runs (search shows its progress bar); ignored by default. */
    default void setProgressView(android.view.View progressView) {
    }

    default void onFinished(boolean success, A result, B extra1, C extra2) { onResult(success, result, extra1, extra2); }

    default void onFinish(boolean success, A result, B extra1, C extra2) { onResult(success, result, extra1, extra2); }

    default void onComplete(boolean success, A result, B extra1, C extra2) { onResult(success, result, extra1, extra2); }

    default void finish(boolean success, A result, B extra1, C extra2) { onResult(success, result, extra1, extra2); }
}
