package com.ralderia.view.toolbar;

import com.ralderia.config.ItemTags;

/**
 * Tags of the annotation bars' items. A bar orders its items by tag, lowest first, so the values
 * set the order: on the tool bar the note before the callout; a tool's settings bar shares the
 * values of ItemTags.
 */
public class ToolbarTags {
    public static final int NOTE = 500;
    public static final int CALLOUT = 501;
    public static final int COLOR = ItemTags.TAG_COLOR;
    public static final int MORE = ItemTags.TAG_MORE;
    public static final int OK = ItemTags.TAG_OK;
    public static final int CONTINUOUS = ItemTags.TAG_CONTINUOUS;
}
