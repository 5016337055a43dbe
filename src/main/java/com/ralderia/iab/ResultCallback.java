package com.ralderia.iab;

/**
 * Told whether the purchase that unlocks a feature is held; the feature runs only when granted.
 */
public interface ResultCallback {
    void onResult(boolean granted);
}
