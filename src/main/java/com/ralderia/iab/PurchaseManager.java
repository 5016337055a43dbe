package com.ralderia.iab;

import android.app.Activity;

/**
 * Stands in for the in-app billing purchase check (the store's billing service cannot be had).
 * It answers unpaid: no purchase is held unless a test sets one with {@link #setPurchased}.
 */
public final class PurchaseManager {
    private static volatile boolean purchased;

    private PurchaseManager() {
    }

    /** Tells the callback whether the purchase is held. */
    public static void checkPurchase(Activity activity, ResultCallback callback) {
        callback.onResult(purchased);
    }

    /** Tells the callback whether the purchase is held (switched on). */
    public static void checkPurchase(Activity activity, SwitchResultCallback callback) {
        callback.onSwitchResult(purchased);
    }

    /** For tests only: records the purchase as held (or not). */
    public static void setPurchased(boolean held) {
        purchased = held;
    }
}
