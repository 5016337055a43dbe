package com.ralderia.iab;

/**
 * Told whether the purchase that unlocks a switchable feature is held; the feature is switched
 * on only when it is.
 */
public interface SwitchResultCallback {
    void onSwitchResult(boolean isOn);
}
