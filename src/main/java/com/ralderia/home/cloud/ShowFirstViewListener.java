/*
 * Switches a pair of panes to the first one. The list layout becomes visible with a white icon
 * background, while the grid layout is hidden and its icon gets the subhead text color.
 * ShowSecondViewListener does the reverse, so both listeners must be built with the same four
 * views to stay in step.
 */
package com.ralderia.home.cloud;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class ShowFirstViewListener implements View.OnClickListener {
    final CloudHomeModule panel;
    final RelativeLayout listLayout;
    final ImageView listIcon;
    final RelativeLayout gridLayout;
    final ImageView gridIcon;
    ShowFirstViewListener(CloudHomeModule panel, RelativeLayout listLayout, ImageView listIcon,
            RelativeLayout gridLayout, ImageView gridIcon) {
        this.panel = panel;
        this.listLayout = listLayout;
        this.listIcon = listIcon;
        this.gridLayout = gridLayout;
        this.gridIcon = gridIcon;
    }
    @Override
    public void onClick(View v) {
        listLayout.setVisibility(View.VISIBLE);
        listIcon.setBackgroundColor(Color.WHITE);
        gridLayout.setVisibility(View.GONE);
        gridIcon.setBackgroundColor(AppInstance.getInstance().getContext().getResources()
            .getColor(R.color.ux_text_color_subhead_colour));
    }
}
