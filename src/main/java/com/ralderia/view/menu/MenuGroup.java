/*
 * Keeps the groups list and the child views of contentLayout in the same order. getGroup finds a
 * group by id with a linear scan, and item calls go through it, so an unknown group id does
 * nothing. The PopupWindow is made at the first show and reused after that. The static shown field
 * remembers the last menu shown, so a row click can close it without holding a reference to it.
 */
package com.ralderia.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * The reader's More menu: titled groups of rows (group 0 file, 1 protect, 2 form) kept in
 * ascending group id order, shown in a popup at the top right of the reader.
 */
public class MenuGroup
{
    /**
     * Set by show and never cleared; dismissShown checks isShowing through dismiss, so a menu that
     * is already closed is not touched.
     */
    private static MenuGroup shown;

    private final ArrayList<MenuMoreGroup> groups = new ArrayList<MenuMoreGroup>();
    private final LinearLayout contentLayout;
    private final ScrollView scrollView;
    private PopupWindow popup;

    public MenuGroup(Context context)
    {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView = new ScrollView(context);
        scrollView.addView(contentLayout);
    }

    public MenuMoreGroup getGroup(int groupId)
    {
        for (MenuMoreGroup group : groups)
        {
            if (group.getGroupId() == groupId)
                return group;
        }
        return null;
    }

    /**
     * A group whose id is already present is ignored.
     */
    public void addGroup(MenuMoreGroup group)
    {
        if (getGroup(group.getGroupId()) != null)
            return;
        int index = 0;
        // Moves past every group with a smaller id. With ids [0, 2], adding 1 stops at index 1 and
        // gives [0, 1, 2].
        while (index < groups.size() && groups.get(index).getGroupId() < group.getGroupId())
            index++;
        groups.add(index, group);
        // The view goes in at the same index as the list entry, so the on-screen order matches the
        // id order.
        contentLayout.addView(group.getView(), index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addItem(int groupId, MenuMoreItem item)
    {
        MenuMoreGroup group = getGroup(groupId);
        if (group != null)
            group.addItem(item);
    }

    public void removeItem(int groupId, int itemId)
    {
        MenuMoreGroup group = getGroup(groupId);
        if (group != null)
            group.removeItemById(itemId);
    }

    public View getContentView()
    {
        return scrollView;
    }

    public boolean isShowing()
    {
        return popup != null && popup.isShowing();
    }

    /**
     * Shows the menu at the top right of the given view's window.
     */
    public void show(View anchor)
    {
        if (popup == null)
        {
            // Width is 280 density-independent pixels, for example 840 px at density 3; -2 is
            // WRAP_CONTENT for the height, and true makes the popup focusable.
            popup = new PopupWindow(scrollView, (int) (anchor.getResources().getDisplayMetrics().density * 280), -2, true);
            // A background drawable together with setOutsideTouchable lets a tap outside the popup
            // close it.
            popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            popup.setOutsideTouchable(true);
        }
        shown = this;
        // The zero offsets place it at the corner of the anchor's window, not of the anchor view.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    public void dismiss()
    {
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    static void dismissShown()
    {
        if (shown != null)
            shown.dismiss();
    }
}
