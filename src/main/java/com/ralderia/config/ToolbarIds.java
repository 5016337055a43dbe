package com.ralderia.config;

/**
 * Tags of toolbar items under the names the typewriter module uses; the items an annotation
 * tool's bars share keep the values of ItemTags.
 */
public class ToolbarIds {
    public static final int toolbar_item_more = ItemTags.TAG_MORE;
    public static final int toolbar_item_color = ItemTags.TAG_COLOR;
    public static final int toolbar_item_ok = ItemTags.TAG_OK;
    public static final int toolbar_item_continuous_create = ItemTags.TAG_CONTINUOUS;
    public static final int toolbar_item_typewriter = 401;
}
