package com.microsoft.rightsmanagement.utils;

import android.content.Context;

/** Stands in for the RMS SDK's context source (the SDK is not served). */
public interface ContextCallback {
    Context getContext();
}
