/*
 * Keeps two lists with the same indexes, tabs and tabIcons, so the icon at index i belongs to the
 * tab at index i. Only the current tab's top and content views are in the containers. activate is
 * the only place that changes current to a new tab, and it sends onDeactivated to the previous tab
 * and onActivated to the new one. Hiding keeps current, so the next showPanel returns to the same
 * tab.
 */
package com.ralderia.view.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The reader's side panel: a row of tab icons over the active tab's top bar and content. Tabs
 * are added by the modules (bookmarks, outline, annotations); the panel covers the document while
 * shown and hides again on hidePanel.
 */
public class PanelManager
{
    private final Context context;
    private final LinearLayout rootView;
    private final LinearLayout tabBar;
    private final FrameLayout topContainer;
    private final FrameLayout contentContainer;
    private final ArrayList<PanelTab> tabs = new ArrayList<PanelTab>();
    private final ArrayList<ImageView> tabIcons = new ArrayList<ImageView>();
    private PanelTab current;

    public PanelManager(Context context)
    {
        this.context = context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        // A clickable root takes the touches that land on it, so they do not reach the document
        // view underneath.
        rootView.setClickable(true);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        topContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        rootView.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(topContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the content all the height left after the tab bar and
        // top bar.
        rootView.addView(contentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView.setVisibility(View.GONE);
    }

    /** The panel view; the reader places it over the document. */
    public View getContentView()
    {
        return rootView;
    }

    public void addPanel(final PanelTab tab)
    {
        // A tab that is already present is ignored, so it cannot get a second icon.
        if (tabs.contains(tab))
            return;
        tabs.add(tab);
        ImageView icon = new ImageView(context);
        // An icon id of 0 leaves the ImageView empty; the tab can still be chosen with a tap.
        if (tab.getTabIcon() != 0)
            icon.setImageResource(tab.getTabIcon());
        icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activate(tab);
            }
        });
        tabIcons.add(icon);
        // Equal weights split the bar width evenly among the icons, and -2 is WRAP_CONTENT for the
        // height.
        tabBar.addView(icon, new LinearLayout.LayoutParams(0, -2, 1f));
    }

    public void removePanel(PanelTab tab)
    {
        int index = tabs.indexOf(tab);
        if (index < 0)
            return;
        // Removing the active tab clears both containers and leaves no current tab; the panel
        // stays visible but empty until another tab is activated.
        if (current == tab)
        {
            tab.onDeactivated();
            current = null;
            topContainer.removeAllViews();
            contentContainer.removeAllViews();
        }
        tabs.remove(index);
        // The icon is removed at the same index as the tab, which keeps the two lists aligned.
        tabBar.removeView(tabIcons.remove(index));
    }

    public boolean isShowing()
    {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /** Shows the panel on the tab with this tag, or on the last active (else first) tab. */
    public void showPanel(int tag)
    {
        PanelTab target = null;
        // The loop does not stop at the first match, so when several tabs share a tag, the last
        // one wins.
        for (PanelTab tab : tabs)
        {
            if (tab.getTag() == tag)
                target = tab;
        }
        if (target == null)
            target = current != null ? current : (tabs.isEmpty() ? null : tabs.get(0));
        rootView.setVisibility(View.VISIBLE);
        // bringToFront puts the panel above its sibling views, so it covers the document.
        rootView.bringToFront();
        if (target != null)
            activate(target);
    }

    public void showPanel()
    {
        // With no current tab the value -1 is passed; that finds no tag unless some tab uses -1,
        // and then the first tab is chosen.
        showPanel(current == null ? -1 : current.getTag());
    }

    public void hidePanel()
    {
        if (!isShowing())
            return;
        rootView.setVisibility(View.GONE);
        // current is kept after onDeactivated, so showPanel reactivates the same tab.
        if (current != null)
            current.onDeactivated();
    }

    public PanelTab getCurrentPanel()
    {
        return current;
    }

    private void activate(PanelTab tab)
    {
        // Activating the tab that is already current skips onDeactivated but still calls
        // onActivated again, so its content is refreshed.
        if (current != null && current != tab)
            current.onDeactivated();
        current = tab;
        for (int i = 0; i < tabs.size(); i++)
            tabIcons.get(i).setSelected(tabs.get(i) == tab);
        setChild(topContainer, tab.getTopView());
        setChild(contentContainer, tab.getContentView());
        tab.onActivated();
    }

    private static void setChild(FrameLayout container, View child)
    {
        container.removeAllViews();
        if (child == null)
            return;
        // A view can have only one parent, so the child is detached from wherever it was before it
        // is added here.
        if (child.getParent() != null)
            ((ViewGroup) child.getParent()).removeView(child);
        child.setVisibility(View.VISIBLE);
        container.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
