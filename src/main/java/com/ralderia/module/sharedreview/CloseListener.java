package com.ralderia.module.sharedreview;

/**
 * Told when a shared-review dialog closes without a result; the code says why
 * (2 identity cancelled, 4 server login cancelled or failed).
 */
public interface CloseListener {
    void onClose(int reason);
}
