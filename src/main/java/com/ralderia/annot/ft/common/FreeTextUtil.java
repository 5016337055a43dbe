package com.ralderia.annot.ft.common;

import com.ralderia.annot.ft.textedit.TextEditUtil;

/**
 * Free-text helpers used by the callout undo items; the values are kept by TextEditUtil.
 */
public class FreeTextUtil {
    public static void putValue(String key, String value) {
        TextEditUtil.putValue(key, value);
    }
}
