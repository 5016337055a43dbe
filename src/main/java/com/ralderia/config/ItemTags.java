package com.ralderia.config;

/**
 * Tags of reader toolbar items. A bar orders its items by tag, lowest first (ItemComparator), so
 * the values set the order within a bar: undo before redo, search before bookmark.
 */
public class ItemTags {
    public static final int TAG_UNDO = 100;
    public static final int TAG_REDO = 101;
    public static final int BOOKMARK = 201;
    // Items of an annotation tool's bars, in the order they are shown.
    public static final int TAG_MORE = 300;
    public static final int TAG_COLOR = 301;
    public static final int TAG_OK = 302;
    public static final int TAG_CONTINUOUS = 303;
    public static final int TAG_STRIKEOUT = 400;
}
