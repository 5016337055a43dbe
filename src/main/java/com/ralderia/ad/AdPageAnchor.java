package com.ralderia.ad;

/**
 * Places page adPageIndex of an inserted-page source over document page pageIndex.
 */
public class AdPageAnchor {
    public int pageIndex;
    public int adPageIndex;
}
