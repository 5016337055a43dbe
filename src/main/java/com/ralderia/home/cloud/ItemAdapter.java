/*
 * Adapts the owning popup's items list to list rows. It reads the list live on each call, so the
 * count and rows follow later changes.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralderia.app.AppInstance;
import com.ralderia.home.view.ItemView;

class ItemAdapter extends BaseAdapter
{
    public ActionPopupItem getEntry(int position)
    {
        return popup.items.get(position);
    }

    @Override
    public int getCount()
    {
        return popup.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the entry's text resource, so a click listener can tell entries apart by id.
        // For example, an entry added with addItem(R.string.fm_search) reports that resource as
        // its id.
        return popup.items.get(position).textRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ActionPopupItem data = getEntry(position);
        ItemView v = new ItemView(popup.context);
        v.getTextView().setText(data.textRes);
        if (data.hasIcon)
        {
            v.getImageView().setVisibility(View.VISIBLE);
            v.getImageView().setImageResource(data.iconRes);
        }
        else
        {
            v.getImageView().setVisibility(View.GONE);
        }
        // Row padding is 10 dp, turned into pixels for this screen by dp2px.
        v.setItemPadding(AppInstance.getInstance().getPageLoader().dp2px(10.0F));
        return v;
    }

    ItemAdapter(ActionPopup actionpopup)
    {
        super();
        popup = actionpopup;
    }

    final ActionPopup popup;
}
