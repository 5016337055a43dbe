package com.ralderia.home.cloud;

/**
 * Plain row data. textRes is a string resource id; iconRes is read only when hasIcon is true.
 */
class MenuItem2
{
    int     textRes;
    boolean hasIcon;
    int     iconRes;
}
