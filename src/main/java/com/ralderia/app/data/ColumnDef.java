package com.ralderia.app.data;

/**
 * A name and a value: a column name with its SQL type for createTable, or a column name with the
 * value to match for a delete.
 */
public class ColumnDef {
    private final String name;
    private final String value;

    public ColumnDef(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
