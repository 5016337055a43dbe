/*
 * Fixed integer identifiers for named view elements, so other code can refer to each element by
 * constant name rather than by literal number.
 */
package com.microsoft.services.odata.impl;

public final class R$id {
    public static final int LinearLayout1 = 2131362753;
    public static final int com_microsoft_aad_adal_editDummyText = 2131362740;
    public static final int com_microsoft_aad_adal_progressBar = 2131362741;
    public static final int com_microsoft_aad_adal_webView1 = 2131362739;
    public static final int editPassword = 2131362755;
    public static final int editUserName = 2131362754;
    public static final int webView1 = 2131362715;
}
