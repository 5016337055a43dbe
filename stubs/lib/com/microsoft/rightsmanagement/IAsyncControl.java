package com.microsoft.rightsmanagement;

/** Stands in for the RMS SDK's handle of a started operation (the SDK is not served). */
public interface IAsyncControl {
    void cancel();
}
