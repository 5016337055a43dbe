package com.ralderia.home.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * The "select all" check box shown above the list in edit mode (id hm_all_select_checkbox).
 */
public class SelectAllView extends LinearLayout {
    private final CheckBox checkBox;

    public SelectAllView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setId(R.id.hm_all_select_checkbox);
        addView(checkBox);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
