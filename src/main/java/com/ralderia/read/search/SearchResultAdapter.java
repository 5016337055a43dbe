/*
 * Backs the result list with navigator.results, telling header entries from hit entries by their
 * membership in matchedResults. Headers render bold with their page number and hit count, and hits
 * render as plain text.
 */
package com.ralderia.read.search;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.doc.model.DM_Document;

/**
 * Rows of the search result list: a header row per page with hits ("Page N  (k)") followed by
 * one row per hit showing the text around it.
 */
class SearchResultAdapter extends BaseAdapter
{
    final SearchResultNavigator navigator;

    SearchResultAdapter(SearchResultNavigator navigator)
    {
        this.navigator = navigator;
    }

    @Override
    public int getCount()
    {
        return navigator.results.size();
    }

    @Override
    public Object getItem(int position)
    {
        return navigator.results.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow the list order and shift when entries are
        // added.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused only when it is a TextView; otherwise a new one is built.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(navigator.context);
        row.setPadding(24, 16, 24, 16);
        DM_Document.SearchResult result = navigator.results.get(position);
        if (navigator.matchedResults.contains(result))
        {
            // Counts the entries after the header until the next header or the list end, so
            // results [H(page index 1), a, b, H(page index 4), c] give 2 for row 0.
            int hits = 0;
            for (int i = position + 1; i < navigator.results.size() && !navigator.matchedResults.contains(navigator.results.get(i)); i++)
                hits++;
            row.setTypeface(Typeface.DEFAULT_BOLD);
            // mPageIndex counts from zero, so page index 1 is shown as page 2.
            row.setText(navigator.context.getString(R.string.rv_panel_bookmark_page) + " " + (result.mPageIndex + 1) + "  (" + hits + ")");
        }
        else
        {
            row.setTypeface(Typeface.DEFAULT);
            // A null sentence shows as an empty row rather than failing.
            row.setText(result.mSentence == null ? "" : result.mSentence);
        }
        return row;
    }
}
