package com.ralderia.view.panel;

import android.view.View;

/**
 * One tab of the reader's side panel (bookmarks, outline, annotations): its tab icon, the bar
 * shown above its content, the content, and the calls made when it is shown or left.
 */
public interface PanelTab
{
    int getTabIcon();

    View getTopView();

    View getContentView();

    /** Identifies the tab within the panel (PanelManager.showPanel). */
    int getTag();

    void onActivated();

    void onDeactivated();
}
