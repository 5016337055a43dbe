package com.ralderia.view.annotreply;

/**
 * What the reply / comment dialog works for: the text it starts with (null for none) and the
 * trimmed text the user submits.
 */
public interface ReplyTextListener
{
    String getInitialText();

    void onResult(String text);
}
