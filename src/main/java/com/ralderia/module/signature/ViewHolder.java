package com.ralderia.module.signature;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

/** The views of one signature list row. */
class ViewHolder {
    CheckBox checkBox;
    ImageView preview;
    ImageView selectedIcon;
    View editButton;
}
