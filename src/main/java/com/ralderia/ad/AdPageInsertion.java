package com.ralderia.ad;

/**
 * Inserts page adPageIndex of an inserted-page source next to document page pageIndex: after it
 * when insertAfter is set, before it otherwise.
 */
public class AdPageInsertion {
    public int pageIndex;
    public int adPageIndex;
    public boolean insertAfter;
}
