/*
 * Plain data holder for a value, label, path and count, with the strings starting null and the
 * count at zero.
 */
package com.ralderia.module.connectpdf.cpdfdrm;

class CpdfDrmInfo {
    public String value = null;

    public String label = null;
    public int count = 0;

    public String path = null;
}
