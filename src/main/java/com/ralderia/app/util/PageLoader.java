package com.ralderia.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen facts and unit conversion for layout code: screen size in pixels, density, dp/px
 * conversion, and whether the device is a pad (large screen) or a phone.
 */
public class PageLoader {
    private final Context context;

    public PageLoader(Context context) {
        this.context = context;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp to whole pixels, rounded.
     */
    public int dp2px(float dp) {
        return Math.round(dpToPxFloat(dp));
    }

    public int dpToPx(float dp) { return dp2px(dp); }

    public int dipToPx(float dp) { return dp2px(dp); }

    public float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public int dipToPxF(float dp) { return dp2px(dp); }

    public float dpToPixel(float dp) { return dpToPxFloat(dp); }

    public float getOpacity(float dp) { return dpToPxFloat(dp); }

    public float px2dp(float px) {
        return px / metrics().density;
    }

    public float toDimension(float px) { return px2dp(px); }

    public int toDisplaySize(int px) { return (int) px2dp(px); }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getDisplayWidth() { return getScreenWidth(); }

    public int getDisplayHeight() { return getScreenHeight(); }

    public int getWidth() { return getScreenWidth(); }

    public int getHeight() { return getScreenHeight(); }

    public int getDensityDpi() {
        return metrics().densityDpi;
    }

    /**
     * A pad has a large or extra-large screen.
     */
    public boolean isPad() {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isTablet() { return isPad(); }

    public boolean isPhone() { return !isPad(); }

    public boolean getConfigManager() { return isPad(); }

    /**
     * A phone shows the reader in a single pane.
     */
    public boolean isSingleMode() { return isPhone(); }

    /**
     * Horizontal offset of a drop-down menu from its anchor: menus open aligned with it.
     */
    public int getDropDownOffset() { return 0; }
}
