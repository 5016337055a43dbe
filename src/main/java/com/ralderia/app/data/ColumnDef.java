package com.ralderia.app.data;

/**
 * A name and a value: a column name with its SQL type for createTable, or a column name with the
 * value to match for a delete.
 */
public class ColumnDef {
    private String name;
    private String value;

    /** An empty pair, filled with setName and setValue (a delete key built row by row). */
    public ColumnDef() {
    }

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

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
