/*
 * Fixed integer identifiers for named text entries, referenced by constant name rather than by
 * literal number.
 */
package com.microsoft.services.odata.impl;

public final class R$string {
    public static final int app_loading = 2131492888;
    public static final int broker_processing = 2131492892;

    /**
     * Five labels sharing the http_auth_dialog prefix, with consecutive identifier values.
     */
    public static final int http_auth_dialog_cancel = 2131493143;
    public static final int http_auth_dialog_login = 2131493144;
    public static final int http_auth_dialog_password = 2131493145;
    public static final int http_auth_dialog_title = 2131493146;
    public static final int http_auth_dialog_username = 2131493147;
}
