package com.ralderia.config;

/**
 * More toolbar item tags (see ItemTags): the search button, the ink tool, and the signature
 * bar's list, more and confirm items in that order.
 */
public class Constants {
    public static final int TAG_SEARCH = 200;
    public static final int INK_TOOL_TAG = 300;
    public static final int SIGN_LIST_ITEM = 400;
    public static final int MORE_ITEM = 401;
    public static final int CONFIRM_ITEM = 402;
}
