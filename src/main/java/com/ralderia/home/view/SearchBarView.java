package com.ralderia.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * The bar shown while the document list is being searched for PDFs: a spinner and the search
 * caption.
 */
public class SearchBarView {
    private final LinearLayout contentView;
    private final ProgressBar progressBar;
    private final TextView pathText;

    public SearchBarView(Context context) {
        contentView = new LinearLayout(context);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        contentView.addView(progressBar);
        TextView caption = new TextView(context);
        caption.setText(R.string.fm_search);
        contentView.addView(caption);
        pathText = new TextView(context);
        contentView.addView(pathText);
    }

    /**
     * Shows the folder searched in.
     */
    public void setPath(String path) {
        pathText.setText(path);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Shows the spinner again for a new search.
     */
    public void refresh() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
