/*
 * Builds the cloud toolbar's overflow popup with its title hidden and with entries chosen by
 * server name.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;

class CloudMoreMenu extends ActionPopup
{
    public CloudMoreMenu(Context context)
    {
        super(context);
        this.contentView.getTextView().setVisibility(View.GONE);
    }

    public void setServerName(String path)
    {
        // Clearing first lets setServerName be called again when the server changes, without
        // entries piling up.
        items.clear();
        // The match ignores case, and a null path throws here. The third entry, at click position
        // 2, is search for this name and new folder otherwise.
        if (path.equalsIgnoreCase("Zaltero Cloud"))
        {
            addItem(R.string.cloud_toolbar_more_upload);
            addItem(R.string.cloud_toolbar_more_sync);
            addItem(R.string.fm_search);
            
            setBackgroundDrawable(AppInstance.getInstance().getContext().getResources().getDrawable(R.drawable._9_30500_hm_popup_bg));
        }
        else
        {
            addItem(R.string.cloud_toolbar_more_upload);
            addItem(R.string.cloud_toolbar_more_sync);
            addItem(R.string.fm_new_folder);
            
            setBackgroundDrawable(AppInstance.getInstance().getContext().getResources().getDrawable(R.drawable._9_30500_hm_popup_bg));
        }
    }

    public void showAsDropDown(View anchor)
    {
        super.showAsDropDown(anchor, 0, 0);
    }

}
