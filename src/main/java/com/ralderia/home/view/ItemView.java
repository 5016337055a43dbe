package com.ralderia.home.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a popup menu: an optional icon and a text, side by side, with a margin on both
 * ends.
 */
public class ItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public ItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getImageView() {
        return getIconView();
    }

    /** Space in pixels before the first and after the last child. */
    public void setMargin(int margin) {
        setPadding(margin, getPaddingTop(), margin, getPaddingBottom());
    }

    public void setItemPadding(int padding) {
        setMargin(padding);
    }
}
