package com.microsoft.rightsmanagement.utils;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.logger.RMSLogWrapper;
import com.microsoft.rightsmanagement.streams.crypto.OfflineKeyManager;
import com.microsoft.rightsmanagement.utils.interfaces.ISemiSecureCurrentTimeCallback;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.spec.SecretKeySpec;

/**
 * A SemiSecureClock keeps the last known system time and last known server time in a secure
 * time storage and uses them to detect rollbacks of the system clock.
 */
public class SemiSecureClock {
    /**
     * Used as the log tag, the exception source and the storage name passed to SecureTimeStorage.
     */
    public final static String NAME = "SemiSecureClock";

    /**
     * Single shared clock; created and reused only through the synchronized getInstance.
     */
    private static SemiSecureClock mInstance = null;

    private SecureTimeStorage mStorage;

    private SecretKeySpec mSpecKey;

    // allow at most 5 minutes difference towards server date
    protected final static long SYSTEM_SERVER_ALLOWED_INTERVAL = 5 * 60 * 1000;

    /**
     * Supplies the current date of the system.
     */
    private ISemiSecureCurrentTimeCallback mCurrentTimeCallback = new ISemiSecureCurrentTimeCallback() {
        @Override
        public Date getCurrentDate() {
            return new Date();
        }
    };

    public synchronized boolean doesTimeStorageExists() { return mStorage.doesExists(); }

    /**
     * The storage is built with a key from OfflineKeyManager, so it can only be read with that
     * same key.
     */
    private SemiSecureClock(ContextCallback contextCallback) throws GeneralSecurityException {
        byte[] keyStorage = OfflineKeyManager.getInstance().retrieveOfflineKey(contextCallback.getContext());
        mSpecKey = new SecretKeySpec(keyStorage, "ECB");

        mStorage = new SecureTimeStorage(mSpecKey, NAME, contextCallback.getContext());
    }

    /**
     * Only the first call builds the clock. Later calls just hand the new context to the existing
     * storage.
     */
    public synchronized static SemiSecureClock getInstance(ContextCallback contextCallback) throws ProtectionException {
        if ( mInstance == null ) {
            try {
                mInstance = new SemiSecureClock(contextCallback);
            } catch (GeneralSecurityException e) {
                throw new ProtectionException(NAME, "GeneralSecurityException when initializing the secure " + NAME, e);
            }
        } else {
            mInstance.setContext(contextCallback);
        }
        return mInstance;
    }

    private void setContext(ContextCallback contextCallback) {
        mStorage.setContext(contextCallback.getContext());
    }

    /**
     * This is the rollback active time validation method.
     * It ensures that the latest known server and system times are less than the current time of the system.
     * Returns true is rollback is detected, false otherwise.
     *
     * @return true if rollback detected
     */
    public synchronized boolean checkForRollback() {
        // Starts as true, so missing storage, missing times or failed validation all count as a
        // rollback.
        boolean rollbackDetected = true;
        long lastKnownSystemTime = mCurrentTimeCallback.getCurrentDate().getTime();

        try {
            // An unreadable file is cleared rather than trusted, which then reports a rollback.
            mStorage.loadParamsFromFile();
        } catch (ProtectionException e) {
            RMSLogWrapper.rmsTrace(NAME, "ProtectionException when lpading the secure time storage file from", e);
            mStorage.clear();
        }

        if (mStorage.doesExists()) {
            if ((mStorage.getLastSystemTime() != null) && (mStorage.getLastServerTime() != null)) {
                if (!mStorage.validate()) {
                    RMSLogWrapper.rmsTrace(NAME, "Failed to validate SemiSeucreClock");
                    mStorage.clear();
                } else {
                    // The stored system time must not be later than now. The server time may lead
                    // by up to five minutes: at 12:00:00, 12:04:59 passes and 12:05:01 counts as a
                    // rollback.
                    if ((mStorage.getLastSystemTime().getTime() <= lastKnownSystemTime) &&
                        (mStorage.getLastServerTime().getTime() <= (lastKnownSystemTime + SYSTEM_SERVER_ALLOWED_INTERVAL))) {
                        rollbackDetected = false;
                    }
                }
            }
        }
        return rollbackDetected;
    }

    /**
     * Returns the current time in millis.
     * @return current time in millis.
     * @throws ProtectionException if the current date is not available
     */
    public long getCurrentTimeInMillis() throws ProtectionException {
        Date currentDate = mCurrentTimeCallback.getCurrentDate();
        if (currentDate == null) {
            throw new ProtectionException(NAME, "Uninitialized Clock");
        }
        return currentDate.getTime();
    }

    /**
     * Returns the last known server time in millis.
     * @return last known server time in millis.
     * @throws ProtectionException if no server time has been stored
     */
    public long getLastServerTimeInMillis() throws ProtectionException {
        Date lastServerDate = mStorage.getLastServerTime();
        if (lastServerDate == null) {
            throw new ProtectionException(NAME, "Uninitialized Clock");
        }
        return lastServerDate.getTime();
    }

    /**
     * This method is called whenever we connect to the server and we receive an http header object
     * If we find the http header we process it and we update the persisted secure time values
     * @param datetime a datetime string following the rfc standard for http headers
     */
    public synchronized void updateSystemDateAndServerDateFromHttpHeaderValue(String datetime) {
        // HTTP date format, for example "Sun, 06 Nov 1994 08:49:37 GMT". Locale.ENGLISH keeps the
        // day and month names parseable whatever the device language is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date timeFromServer = dateFormat.parse(datetime);
            // Both times are set only after parsing succeeds, so a bad header leaves the stored
            // pair unchanged.
            mStorage.setLastServerTime(timeFromServer);

            // if time from server is valid then we can continue and update the system time
            mStorage.setLastSystemTime(mCurrentTimeCallback.getCurrentDate());

            try {
                // If saving fails, the new times stay only in the in-memory storage and are lost
                // on the next load.
                mStorage.store();
            } catch (IOException e) {
                RMSLogWrapper.rmsTrace(NAME, "IOException when saving last system and server time from server", e);
            }
        } catch (ParseException e) {
            RMSLogWrapper.rmsTrace(NAME, "ParseException when parsing server time from server", e);
        }
    }
}
