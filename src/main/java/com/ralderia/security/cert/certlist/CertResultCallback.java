package com.ralderia.security.cert.certlist;

import android.graphics.Bitmap;

/**
 * Told how a certificate step ended: success, then what was chosen (a CertItem, or the list of
 * chosen CertItems) and, in sign mode, the chosen signature image.
 */
public interface CertResultCallback {
    void onResult(boolean success, Object result, Bitmap bitmap);
}
