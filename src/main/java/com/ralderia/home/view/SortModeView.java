/*
 * Builds six clickable rows from three name strings. Row i shows NAMES[i / 2] with an up arrow for
 * even i and a down arrow for odd i, so rows 0 to 5 read date up, date down, name up, name down,
 * size up, size down. A tap marks that row selected and passes its index to the callback's
 * onColumnCountChanged.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * A list of the six sort choices, date, name and size each ascending then descending; the picked
 * row index goes to the ColumnCountCallback.
 */
public class SortModeView extends LinearLayout {
    private static final int[] NAMES = {R.string.hm_sort_date, R.string.hm_sort_name, R.string.hm_sort_size};
    private ColumnCountCallback listener;

    public SortModeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < NAMES.length * 2; i++) {
            // The loop index is copied into a final local so each row's click listener keeps its
            // own value.
            final int index = i;
            TextView row = new TextView(context);
            row.setText(context.getString(NAMES[i / 2]) + (i % 2 == 0 ? " \u2191" : " \u2193"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onColumnCountChanged(index);
                    }
                }
            });
            addView(row);
        }
    }

    public void setListener(ColumnCountCallback listener) {
        this.listener = listener;
    }

    /**
     * Marks only the row at index as selected and clears all the others; an index outside 0 to 5
     * clears every row.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
