/*
 * Toggles the page's shared remember-me flag on click and swaps the icon to its checked or
 * unchecked image. LoginButtonListener reads page.enabled to decide whether to store the e-mail.
 */
package com.ralderia.home.cloud2;

import android.view.View;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.pad.R;

class RememberMeToggleAltListener  implements View.OnClickListener
{
    final ZalteroCloud page;
    final ImageView rememberIcon;

    RememberMeToggleAltListener(ZalteroCloud page, ImageView icon)
    {
        this.page = page;
        this.rememberIcon = icon;
    }

    @Override
    public void onClick(View view)
    {
        page.hideKeyboard();
        // Each click flips the flag, so two clicks restore the starting state.
        page.enabled = !page.enabled;
        if (page.enabled) {
            rememberIcon.setImageResource(R.drawable._30700_cloud_foxitcloud_remember_me_check);
        }
        else {
            rememberIcon.setImageResource(R.drawable._30700_cloud_foxitcloud_remember_me_uncheck);
        }
    }
}
