package com.microsoft.rightsmanagement.utils.interfaces;

import java.util.Date;

/** Stands in for the RMS SDK's clock source (the SDK is not served). */
public interface ISemiSecureCurrentTimeCallback {
    Date getCurrentDate();
}
