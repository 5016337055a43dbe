/*
 * Plain data for one popup row: text and icon resource ids plus selected and enabled flags, read
 * directly by ActionPopupAdapter.
 */
package com.ralderia.home.browser;

class MenuEntry {
    int textRes;
    int iconRes;
    boolean selected;
    boolean enabled;
}
