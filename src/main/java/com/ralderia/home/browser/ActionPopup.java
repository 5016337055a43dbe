package com.ralderia.home.browser;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.view.PopupListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Popup list of menu entries identified by string resources. Subclasses fill entries and the
 * adapter renders them.
 */
public class ActionPopup extends PopupWindow {
    protected final List<MenuEntry> entries;
    protected int margin;
    protected BaseAdapter adapter;
    protected PopupListView contentView;
    protected Context context;
    
    public ActionPopup(final Context context, final boolean b) {
        super(context);
        this.entries = new ArrayList<MenuEntry>(3);
        this.margin = AppInstance.getInstance().getPageLoader().dpToPx(10.0f);
        this.adapter = new ActionPopupAdapter(this);
        this.setAnimationStyle(R.style.hm_popup_animator);
        this.context = context;
        // -2 is WRAP_CONTENT for both width and height.
        this.setWindowLayoutMode(-2, -2);
        this.contentView = new PopupListView(context, b);
        this.setContentView(this.contentView);
        this.setFocusable(true);
        this.contentView.getListView().setAdapter(this.adapter);
    }
    
    /**
     * New entries start enabled, unselected and without an icon.
     */
    protected void addEntry(final int textRes) {
        final MenuEntry menuEntry = new MenuEntry();
        menuEntry.textRes = textRes;
        menuEntry.enabled = true;
        this.entries.add(menuEntry);
    }
    
    /**
     * Only entry n ends up selected, with the given icon. An out-of-range n is ignored and the
     * current selection stays.
     */
    public void selectEntry(final int n, final int iconRes) {
        if (n >= 0 && n < this.entries.size()) {
            final Iterator<MenuEntry> iterator = this.entries.iterator();
            while (iterator.hasNext()) {
                iterator.next().selected = false;
            }
            final MenuEntry menuEntry = this.entries.get(n);
            menuEntry.selected = true;
            menuEntry.iconRes = iconRes;
            this.adapter.notifyDataSetChanged();
        }
    }
    
    public void setCheckedItem(final int n, final int iconRes) {
        selectEntry(n, iconRes);
    }

    /**
     * n is a string resource id, not a position, and every entry with that text is updated. The
     * adapter is not notified here.
     */
    protected void setEntryEnabled(final int n, final boolean enabled) {
        for (int i = 0; i < this.entries.size(); ++i) {
            if (this.entries.get(i).textRes == n) {
                this.entries.get(i).enabled = enabled;
            }
        }
    }
    
    protected void setItemVisible(final int n, final boolean enabled) {
        setEntryEnabled(n, enabled);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        this.contentView.getListView().setOnItemClickListener(onItemClickListener);
    }
}
