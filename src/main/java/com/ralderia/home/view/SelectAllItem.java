package com.ralderia.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * The "select all" row above a list in edit mode: a check box showing whether every item is
 * selected; the row itself takes the click.
 */
public class SelectAllItem extends LinearLayout {
    private final CheckBox checkBox;

    public SelectAllItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        addView(checkBox);
    }

    public View getSelectAllView() {
        return this;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
