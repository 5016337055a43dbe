package com.ralderia.security.rms;

/**
 * Counts uses of RMS protection (each stream begun and each block encrypted or decrypted) and when
 * the last one was.
 */
final class RmsUsageTracker {
    private static final RmsUsageTracker INSTANCE = new RmsUsageTracker();
    private long uses;
    private long lastUse;

    static RmsUsageTracker getInstance() {
        return INSTANCE;
    }

    synchronized void touch() {
        uses++;
        lastUse = System.currentTimeMillis();
    }
}
