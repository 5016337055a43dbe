/*
 * Builds one menu entry view from a layout, showing its title and an optional icon. Clicks on the
 * whole view are routed to a MenuMoreItemClickListener built with this item.
 */
package com.ralderia.view.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

public class MenuMoreItem
{
    private Context context;
    private int itemId;
    private View view;
    private TextView titleView;
    private ImageView iconView;
    
    public String title;
    //icon 为 0 时, 布局ImageView隐藏
    public int iconRes;
    public boolean enabled;
    MenuItemListener listener;
    
    public MenuMoreItem(Context context,int itemId, String titleStr, int iconRes, MenuItemListener listener)
    {
        this.itemId = itemId;
        this.title = titleStr;
        this.iconRes = iconRes;
        this.enabled = true;
        this.context = context;
        view = View.inflate(this.context, R.layout._30500_view_menu_more_item, null);
        titleView = (TextView) view.findViewById(R.id.menu_more_item_tv);
        // A null title makes the text INVISIBLE, so it keeps its space, while an icon of 0 below
        // uses GONE and frees the space.
        if (titleStr == null)
        {
            titleView.setVisibility(View.INVISIBLE);
        }
        else
        {
            titleView.setText(titleStr);
        }
        iconView = (ImageView) view.findViewById(R.id.menu_more_item_bt);
        if (iconRes == 0)
        {
            iconView.setVisibility(View.GONE);
        }
        else
        {
            iconView.setImageResource(iconRes);
        }
        this.listener = listener;
        view.setOnClickListener(new MenuMoreItemClickListener(this, this));
    }
    
    public View getView()
    {
        return view;
    }
    
    public void setDividerVisible(boolean are)
    {
        View divider = view.findViewById(R.id.menu_more_item_divider);
        // The inflated layout may lack a divider view, and then this call does nothing.
        if (divider != null)
        {
            if (are)
            {
                divider.setVisibility(View.VISIBLE);
            }
            else
            {
                divider.setVisibility(View.GONE);
            }
        }
    }
    
    public int getItemId()
    {
        return itemId;
    }
    
    /**
     * Only the three views change; the public enabled field, set true in the constructor, is not
     * updated here.
     */
    public void setItemEnabled(boolean enable)
    {
        view.setEnabled(enable);
        titleView.setEnabled(enable);
        iconView.setEnabled(enable);
    }
}
