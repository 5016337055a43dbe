package com.ralderia.view.panel;

import android.view.View;

/**
 * A side-panel tab made of a tab icon, a top bar and a content view; subclasses refresh their
 * content in onActivated.
 */
public class BasePanelTab implements PanelTab
{
    private final int tabIcon;
    private final View topView;
    private final View contentView;
    private final int tag;
    private boolean active;

    public BasePanelTab(int tabIcon, View topView, View contentView, int tag)
    {
        this.tabIcon = tabIcon;
        this.topView = topView;
        this.contentView = contentView;
        this.tag = tag;
    }

    @Override
    public int getTabIcon()
    {
        return tabIcon;
    }

    @Override
    public View getTopView()
    {
        return topView;
    }

    @Override
    public View getContentView()
    {
        return contentView;
    }

    @Override
    public int getTag()
    {
        return tag;
    }

    public boolean isActive()
    {
        return active;
    }

    @Override
    public void onActivated()
    {
        active = true;
    }

    @Override
    public void onDeactivated()
    {
        active = false;
    }
}
