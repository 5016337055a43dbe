/*
 * Shows a list of text entries in a popup window. addItem appends entries to the shared items
 * list, and ItemAdapter turns each entry into a row view. The listener set through
 * setMenuItemClickListener receives taps on the inner list. Subclasses fill items and then show
 * the popup.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.home.view.PopupListView;

import java.util.ArrayList;
import java.util.List;

public class ActionPopup extends PopupWindow
{
    /**
     * Rows in display order; ItemAdapter reads this same list for both the count and the row
     * views.
     */
    protected final List<ActionPopupItem> items = new ArrayList<ActionPopupItem>(5);
    protected BaseAdapter adapter = new ItemAdapter(this);
    protected Context context;
    protected PopupListView contentView;
    
    public ActionPopup(Context context)
    {
        super(context);
        this.setAnimationStyle(R.style.hm_popup_animator);
        this.context = context;
        setWindowLayoutMode(ListPopupWindow.WRAP_CONTENT, ListPopupWindow.WRAP_CONTENT);
        contentView = new PopupListView(context, false);
        setContentView(contentView);

        setFocusable(true);
        contentView.getListView().setAdapter(adapter);
    }

    public void addItem(int resId)
    {
        ActionPopupItem item = new ActionPopupItem();
        item.textRes = resId;
        items.add(item);
    }
    
    public void setMenuItemClickListener(AdapterView.OnItemClickListener l)
    {
        contentView.getListView().setOnItemClickListener(l);
    }
}
