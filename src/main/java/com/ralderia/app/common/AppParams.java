package com.ralderia.app.common;

import java.util.HashMap;

/**
 * Numbered slots of values passed to and filled by the PDF core. An unset slot reads as null.
 */
public class AppParams {
    private final HashMap<Integer, Object> values = new HashMap<Integer, Object>();

    public Object getValue(int slot) {
        return values.get(slot);
    }

    public void setValue(Integer slot, Object value) {
        values.put(slot, value);
    }
}
