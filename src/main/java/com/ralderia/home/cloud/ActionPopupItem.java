/*
 * Holds one popup row: a text resource, plus an icon resource used only when hasIcon is set.
 */
package com.ralderia.home.cloud;

class ActionPopupItem
{
    int     textRes;
    boolean hasIcon;
    int     iconRes;
}
