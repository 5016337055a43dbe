/*
 * Fixed integer identifiers for three named layouts, referenced by constant name.
 */
package com.microsoft.services.odata.impl;

public final class R$layout {
    public static final int activity_authentication = 2130903174;
    public static final int dialog_authentication = 2130903178;
    public static final int http_auth_dialog = 2130903181;
}
