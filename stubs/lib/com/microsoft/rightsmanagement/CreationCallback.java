package com.microsoft.rightsmanagement;

import android.content.Context;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/**
 * Stands in for the RMS SDK's result callback (the SDK is not served): the created item (policy,
 * template list or stream), a failure, or a cancel.
 */
public interface CreationCallback<T> {
    Context getContext();

    void onSuccess(T item);

    void onFailure(ProtectionException exception);

    void onCancel();
}
