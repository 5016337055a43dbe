/*
 * Settings that AppSettings hands to a delegate provider when one is set, instead of reading its
 * own store.
 */
package com.ralderia.app.recent;

interface SettingsProvider
{
    int getPageLayoutMode();
    void setAuthor( String author );
    void setRememberLastPosition( boolean b );
    void setEditToolBar( boolean b );
    boolean getRememberLastPosition();
    String getAuthor();
    void setHighlightLinks( boolean b );
    boolean getEditToolBar();
    boolean getHighlightLinks();
}
