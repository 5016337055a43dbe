/*
 * Sets the gap between toolbar buttons when the bar is constructed, reading a small interval from
 * a pad or phone dimension resource according to the page loader's isPad check.
 */
package com.ralderia.view.toolbar.bars;

import android.content.Context;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

public class ToolbarButtonSpacing extends ToolbarBarLayout {
    public ToolbarButtonSpacing(Context context) {
        super(context);
        loadDimensions();
    }

    private void loadDimensions() {
        try {
            if (AppInstance.getInstance().getPageLoader().isPad()) {
                itemInterval = AppResource.getDimensionPixelSize("ux_toolbar_button_interval_small_pad", R.dimen.ux_toolbar_button_interval_small_pad);
            } else {
                itemInterval = AppResource.getDimensionPixelSize("ux_toolbar_button_interval_small_phone", R.dimen.ux_toolbar_button_interval_small_phone);
            }
        } catch (Exception ex) {
            // Any failure while reading the dimension falls back to toPixels(4), so itemInterval
            // is assigned on every path.
            itemInterval = toPixels(4);
        }
    }
}
