/*
 * Holds one titled menu group: a list of MenuMoreItem kept in ascending item-id order, and an
 * inflated view whose content layout mirrors that list. addItem inserts at the sorted position,
 * then refresh rebuilds the content layout from the whole list. The remove methods drop an item
 * from both the list and the layout.
 */
package com.ralderia.view.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuMoreGroup
{
    private Context context;
    private ArrayList<MenuMoreItem> items;
    private View view;
    private LinearLayout contentLayout;
    
    public String title;
    private int groupId;
    
    public MenuMoreGroup(Context context, int groupId, String title)
    {
        this.groupId = groupId;
        this.title = title;
        this.context = context;
        this.items = new ArrayList<MenuMoreItem>();
        // The title view shows an empty string when title is null.
        this.view = View.inflate(this.context, R.layout._30500_view_menu_more_group, null);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.menu_more_group_content_ly);
        ((TextView) view.findViewById(R.id.menu_more_group_title)).setText(title == null ? "" : title);
    }
    
    private void refresh()
    {
        // Every item view is removed and re-added in list order, so after an insert the layout
        // matches the sorted list.
        contentLayout.removeAllViews();
        Iterator<MenuMoreItem> iterator = items.iterator();
        while (iterator.hasNext())
        {
            MenuMoreItem item = iterator.next();
            addItemView(item);
        }
    }
    
    private void addItemView(MenuMoreItem item)
    {
        // A View can have only one parent, so it is detached from any earlier parent before
        // addView, which would otherwise throw.
        if (item.getView().getParent() != null)
        {
            ((ViewGroup) item.getView().getParent()).removeView(item.getView());
        }
        contentLayout.addView(item.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        item.setDividerVisible(true);
    }
    
    public int getGroupId()
    {
        return groupId;
    }
    
    public void removeItemById(int id)
    {
        if (items.size() > 0)
        {
            Iterator<MenuMoreItem> iterator = items.iterator();
            while (iterator.hasNext())
            {
                MenuMoreItem item = iterator.next();
                if (item.getItemId() == id)
                {
                    contentLayout.removeView(item.getView());
                    items.remove(item);
                    // Returns right after the first match, so only one item with that id is
                    // removed and the iterator is not advanced after the list changed.
                    return;
                }
            }
        }
    }
    
    public void addItem(MenuMoreItem item)
    {
        int id = item.getItemId();
        // MenuMoreItem does not override equals, so this only stops the same object being added
        // twice; two items sharing an id can both be added.
        if (!items.contains(item))
        {
            if (items.size() == 0)
            {
                items.add(item);
                refresh();
            }
            else
            {
                int the_id;
                int size = items.size();
                // Inserts before the first item whose id is not smaller, keeping ascending order.
                // With ids [2, 5], adding 3 inserts at index 1, adding 7 appends, and adding
                // another 5 goes before the existing 5.
                for (int i = 0; i < size; i++)
                {
                    the_id = items.get(i).getItemId();
                    if (id > the_id)
                    {
                        if (i == size - 1)
                        {
                            items.add(item);
                            refresh();
                            break;
                        }
                    }
                    else
                    {
                        items.add(i, item);
                        refresh();
                        break;
                    }
                }
            }
        }
    }
    
    public View getView()
    {
        return view;
    }
    
    public void removeItem(MenuMoreItem item)
    {
        if (items.size() > 0)
        {
            items.remove(item);
            contentLayout.removeView(item.getView());
        }
    }
}
