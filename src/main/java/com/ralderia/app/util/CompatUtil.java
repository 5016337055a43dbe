package com.ralderia.app.util;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.ralderia.config.FeatureFlags;

public class CompatUtil {
    /**
     * This method is used to replace MotionEvent.getToolType on android 2.2 and android 2.3.
     */
    @TargetApi(14)
    public static int getToolTypeCompat(MotionEvent motionEvent, int index) {

        if (FeatureFlags.sdkVersion >= 14) {
            return motionEvent.getToolType(index);
        }

        // Equals TOOL_TYPE_FINGER, so below API 14 every pointer is treated as a finger.
        return MotionEvent.TOOL_TYPE_UNKNOWN + 1;
    }

    /**
     * This method is used to replace getFirstInstallTime() on android2.2
     * Sdk version under 9 has no this method.
     */
    @TargetApi(9)
    public static long getFirstInstallTimeCompat(PackageInfo info) {
        if (FeatureFlags.sdkVersion >= 9) {
            return info.firstInstallTime;
        }
        // -1 means the install time is unknown.
        return -1;
    }

    @TargetApi(17)
    public static void getRealDisplayMetrics(Display disp, DisplayMetrics metrics) {
        // Below API 17, metrics is left unchanged.
        if (FeatureFlags.sdkVersion >= 17) {
            disp.getRealMetrics(metrics);
        }
    }

    /**
     * View.setLayerType(int, Paint) is only available from API 11.
     */
    @TargetApi(11)
    public static void setLayerTypeSafe(View view, int layerType, Paint paint) {
        // Below the check, the view keeps its current layer type.
        if (FeatureFlags.sdkVersion >= 11) {
            view.setLayerType(layerType, paint);
        }
        // Can't do anything now
    }
}
