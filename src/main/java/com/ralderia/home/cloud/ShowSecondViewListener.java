/*
 * Does the reverse of ShowFirstViewListener: it hides the list layout and gives its icon the
 * subhead color, then shows the grid layout with a white icon background. Built with the same
 * views, the two listeners toggle one pair of panes, and each leaves exactly one of them visible.
 */
package com.ralderia.home.cloud;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class ShowSecondViewListener implements View.OnClickListener {
    final CloudHomeModule panel;
    final RelativeLayout listLayout;
    final ImageView listIcon;
    final RelativeLayout gridLayout;
    final ImageView gridIcon;
    ShowSecondViewListener(CloudHomeModule panel, RelativeLayout listLayout, ImageView listIcon,
            RelativeLayout gridLayout, ImageView gridIcon) {
        this.panel = panel;
        this.listLayout = listLayout;
        this.listIcon = listIcon;
        this.gridLayout = gridLayout;
        this.gridIcon = gridIcon;
    }
    @Override
    public void onClick(View v) {
        listLayout.setVisibility(View.GONE);
        listIcon.setBackgroundColor(AppInstance.getInstance().getContext().getResources()
            .getColor(R.color.ux_text_color_subhead_colour));
        gridLayout.setVisibility(View.VISIBLE);
        gridIcon.setBackgroundColor(Color.WHITE);
    }
}
