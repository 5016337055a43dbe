package com.ralderia.annot.ft.textedit;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the free-text editor kept for the process, by key (the undo items store the font under
 * "font" and the font size under "fontsize").
 */
public class TextEditUtil {
    private static final Map<String, String> VALUES = new HashMap<>();

    public static void putValue(String key, String value) {
        synchronized (VALUES) {
            VALUES.put(key, value);
        }
    }
}
