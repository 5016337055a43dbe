/*
 * A focusable PopupWindow that shows a list of MenuEntry rows inside a PopupListView.
 * ActionPopupAdapter builds each row by reading this popup's entries list directly. Subclasses
 * fill that list with addEntry, and callers change rows through selectEntry or setEntryEnabled.
 * selectEntry notifies the adapter itself, but setEntryEnabled does not, so enabled changes appear
 * only after a later notify or rebuild. Row clicks go to the listener passed to
 * setOnItemClickListener, which is attached to the inner list view.
 */
package com.ralderia.home.browser;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.home.view.PopupListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionPopup extends PopupWindow {
    /**
     * Shared with ActionPopupAdapter, which reads it for the row count, row ids and row contents.
     * The initial capacity of 3 is only a sizing hint.
     */
    protected final List<MenuEntry> entries;
    /**
     * Horizontal margin in pixels that the adapter applies to every row. It starts as 10 dp
     * converted by the page loader, and subclasses may overwrite it after construction.
     */
    protected int margin;
    protected BaseAdapter adapter;
    protected PopupListView contentView;
    protected Context context;
    
    public ActionPopup(final Context context, final boolean canScroll) {
        super(context);
        this.entries = new ArrayList<MenuEntry>(3);
        this.margin = AppInstance.getInstance().getPageLoader().dpToPx(10.0f);
        this.adapter = new ActionPopupAdapter(this);
        this.setAnimationStyle(R.style.hm_popup_animator);
        this.context = context;
        this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentView = new PopupListView(context, canScroll);
        this.setContentView(this.contentView);
        this.setFocusable(true);
        // The adapter is attached after the content view exists. Entries added later appear only
        // once the adapter is notified.
        this.contentView.getListView().setAdapter(this.adapter);
    }
    
    /**
     * A new entry starts enabled and unselected, with icon resource 0 until selectEntry sets one.
     */
    protected void addEntry(final int textRes) {
        final MenuEntry menuEntry = new MenuEntry();
        menuEntry.textRes = textRes;
        menuEntry.enabled = true;
        this.entries.add(menuEntry);
    }
    
    /**
     * Only the entry at position ends up selected, with the given icon. An out-of-range position
     * is ignored and the current selection stays.
     */
    public void selectEntry(final int position, final int iconRes) {
        if (position >= 0 && position < this.entries.size()) {
            final Iterator<MenuEntry> iterator = this.entries.iterator();
            while (iterator.hasNext()) {
                iterator.next().selected = false;
            }
            final MenuEntry menuEntry = this.entries.get(position);
            menuEntry.selected = true;
            menuEntry.iconRes = iconRes;
            this.adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Same behaviour as selectEntry, including ignoring an out-of-range position.
     */
    public void setCheckedItem(final int position, final int iconRes) {
        selectEntry(position, iconRes);
    }

    /**
     * textRes is a string resource id, not a position, and every entry with that text is updated.
     * The adapter is not notified here.
     */
    protected void setEntryEnabled(final int textRes, final boolean enabled) {
        for (int i = 0; i < this.entries.size(); ++i) {
            if (this.entries.get(i).textRes == textRes) {
                this.entries.get(i).enabled = enabled;
            }
        }
    }
    
    /**
     * Changes only the enabled flag of entries with this text; row visibility is not touched.
     */
    protected void setItemVisible(final int textRes, final boolean enabled) {
        setEntryEnabled(textRes, enabled);
    }

    /**
     * The listener is set on the inner list view, so positions it receives are indexes into
     * entries.
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        this.contentView.getListView().setOnItemClickListener(onItemClickListener);
    }
}
