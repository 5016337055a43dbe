/*
 * Holds the views of one tracker row, together with its owning fragment, so the adapter can reuse
 * a row without looking its views up again.
 */
package com.ralderia.module.emailreview;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one tracker row (setting_tracker_listitem).
 */
class TrackerViewHolder {
    final Setting_TrackerListFragment fragment;
    RelativeLayout itemLayout;
    TextView nameText;
    TextView pathText;
    CheckBox checkBox;
    ImageView gotoImage;

    TrackerViewHolder(Setting_TrackerListFragment fragment) {
        this.fragment = fragment;
    }
}
