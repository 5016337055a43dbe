/*
 * Keeps the flat row list the panel hands over and draws each row as a new vertical layout: either
 * a page header line, or an indented author-and-date line above the contents. setItems replaces
 * the rows and resets the per-row "more" flags at the same time, so both lists always have the
 * same length. Every row, header or not, gets a click listener bound to this adapter and its item.
 */
package com.ralderia.read.annot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

import java.util.ArrayList;

/**
 * Rows of the annotation list: a header per page, then each annotation (author, date, contents)
 * followed by its replies, indented by depth. A tap goes to AnnotItemClickListener.
 */
class AnnotListAdapter extends BaseAdapter
{
    /** Told of taps on flagged items. */
    interface ItemListener
    {
        void onItemClick(AnnotItem item);
    }

    final ArrayList<AnnotItem> items = new ArrayList<AnnotItem>();
    /** Per row: whether its "more" menu is open. */
    final ArrayList<Boolean> moreVisibilities = new ArrayList<Boolean>();
    ItemListener itemListener;

    /**
     * Both lists are cleared before refilling, then one false flag is added per row, so a new list
     * starts with every menu closed; notifyDataSetChanged makes the list view ask again for count
     * and rows.
     */
    void setItems(final ArrayList<AnnotItem> rows) {
        items.clear();
        items.addAll(rows);
        moreVisibilities.clear();
        for (int i = 0; i < items.size(); i++)
            moreVisibilities.add(false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so after setItems the same id can name a different item.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Context context = parent.getContext();
        final AnnotItem item = items.get(position);
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        if (item.isHeader()) {
            final TextView page = new TextView(context);
            // getKind() is zero-based and is shown plus one: a header with kind 0 reads as page 1.
            page.setText(context.getString(R.string.rt_panel_annot_page, item.getKind() + 1));
            row.addView(page);
        } else {
            // The indent grows with reply depth, in pixels: depth 0 gets 24, a first-level reply
            // gets 48.
            row.setPadding(24 * (item.getDepth() + 1), 0, 0, 0);
            final LinearLayout head = new LinearLayout(context);
            final TextView author = new TextView(context);
            author.setId(R.id.rt_annot_row_author);
            author.setText(item.getLabel());
            final TextView date = new TextView(context);
            date.setId(R.id.rt_annot_row_date);
            date.setText(item.getDate());
            // Width 0 with weight 1 gives the author all the space the date leaves, which pushes
            // the date to the right edge; -2 is wrap-content height.
            head.addView(author, new LinearLayout.LayoutParams(0, -2, 1f));
            head.addView(date);
            row.addView(head);
            final TextView content = new TextView(context);
            content.setId(R.id.rt_annot_row_content);
            content.setText(item.getContent());
            row.addView(content);
        }
        // Headers get a listener too, so what a tap does depends on the item the listener carries.
        row.setOnClickListener(new AnnotItemClickListener(this, item));
        return row;
    }
}
