/*
 * Reads the telephony device id when a telephony service is present, and the Android id. It logs
 * each id it finds, then combines them according to which ones are present.
 */
package com.ralderia.app.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralderia.app.logger.Logger;

// Builds a device key from the telephony device id and the Android id, whichever are available
public class DeviceIdUtil {

    private static final String[] blacklistedModels = new String[] { "TegraNote-P1640", "GT-N7100", "SM-N9005", "Nexus 7", "Nexus 10" };

    public static String getDeviceKey(Activity activity) {
        String deviceId = null;
        String androidId = null;
        String deviceKey = null;

        // getSystemService can return null, as on devices without telephony, so tm is checked
        // before getDeviceId is called.
        final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null)
            deviceId = tm.getDeviceId();

        androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId != null) {
            Logger.log("==getDeviceId", "deviceId:" + deviceId);
        }

        if (androidId != null) {
            Logger.log("==getDeviceId", "androidId:" + androidId);
        }

        // With both present, "A1" and "B2" give "A1B2". With only one present, that one is
        // returned alone. With neither, the branch falls through to null.
        if (deviceId == null || androidId == null) {
            if (deviceId != null || androidId != null) {
                return deviceId != null ? deviceId : androidId;
            }
        } else {
            deviceKey = deviceId + androidId;
            return deviceKey;
        }

        return null;
    }
}
