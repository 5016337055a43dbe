package com.ralderia.doc.nativ;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.IAppFileAccess;

/**
 * Services of the app that the engine calls back from its worker thread: alerts, dates, uuids,
 * memory figures, the cache folder, reading files through an IAppFileAccess, and requests for the
 * app's handlers.
 */
public interface IDN_AppProvider {
    /**
     * Shows a message and waits for the user's answer (DN_Core.ALERT_OK or ALERT_CANCEL).
     */
    int ndkAlert(String title, String msg, int which);

    /**
     * The current time as a PDF date string.
     */
    String ndkCurrentToDocumentDate();

    int ndkFileGetSchema(IAppFileAccess callback, AppResult result, String schemaName);

    int ndkFileGetSize(IAppFileAccess callback);

    /**
     * readSize bytes at pos, or null when fewer could be read.
     */
    byte[] ndkFileReadBlock(IAppFileAccess callback, int pos, int readSize);

    long ndkGetAvailMemory();

    long ndkGetRuntimeMemory();

    long ndkGetThreshholdMemory();

    boolean ndkIsLowMemory();

    String ndkGetDiskCacheFolder();

    String ndkGetUuid(boolean remDash);

    int ndkHandleEventFromJni(int eventId, String docFileId, int errorCode, AppParams params1, AppParams params2);
}
