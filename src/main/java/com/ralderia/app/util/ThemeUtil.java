/*
 * Chooses themes and window settings by platform level. The two theme getters test
 * Build.VERSION.SDK_INT from newest to oldest, returning a Material, then a DeviceDefault, then a
 * Holo theme, with a fallback for older versions. requestNoTitle drops the title bar.
 * setNeedsMenuKeyFlag reaches the menu-key window settings by reflection.
 */
package com.ralderia.app.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.config.FeatureFlags;

public class ThemeUtil
{

    public static int getDialogThemeId()
    {
        if (Build.VERSION.SDK_INT >= 21) {
            return android.R.style.Theme_Material_Light_Dialog_NoActionBar;
        }
        if (Build.VERSION.SDK_INT >= 14) {
            return android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            return android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
        }
        // Before API 11, the app's own dialog style is used.
        return R.style.rv_dialog_style;
    }

    public static void requestNoTitle(Activity activity){
        // must be requested before setContentView
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static int getFullScreenThemeId() {
        if (Build.VERSION.SDK_INT >= 21) {
            return android.R.style.Theme_Material_Light_NoActionBar_Fullscreen;
        }
        if (Build.VERSION.SDK_INT >= 14) {
            return android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            return android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen;
        }
        return android.R.style.Theme_Light_NoTitleBar_Fullscreen;
    }

    public static void setNeedsMenuKeyFlag(Activity activity) {
        // This check uses FeatureFlags.sdkVersion, and the fields are looked up by name at
        // runtime. From level 22 on, the needsMenuKey field is set to the NEEDS_MENU_SET_TRUE
        // constant; before that, FLAG_NEEDS_MENU_KEY is added. Any lookup failure is swallowed and
        // the window is left unchanged.
        if (FeatureFlags.sdkVersion >= 22) {
            try {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                WindowManager.LayoutParams.class.getField("needsMenuKey").setInt(params, WindowManager.LayoutParams.class.getField("NEEDS_MENU_SET_TRUE").getInt(null));
            } catch (Exception e) {}
        } else {
            try {
                activity.getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
            } catch (Exception e) {}
        }
    }

}
