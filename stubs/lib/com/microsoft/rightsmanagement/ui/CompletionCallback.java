package com.microsoft.rightsmanagement.ui;

/** Stands in for the RMS UI library's screen result (the library is not served). */
public interface CompletionCallback<T> {
    void onSuccess(T item);

    void onCancel();
}
