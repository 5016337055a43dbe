/*
 * Handles taps on the search toolbar item: it drops rapid repeat taps, reports user activity,
 * shows the toolbars, switches the reader to page mode 3 (the mode in which SearchPageListener
 * shows the search container) and then resets search state for a fresh query.
 */
package com.ralderia.read.search;

import android.view.View;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;

class SearchClickListener implements View.OnClickListener
{
    final SearchModule searchModule;



    SearchClickListener(SearchModule searchModule)
    {
        this.searchModule = searchModule;
    }

    @Override
    public void onClick(View v)
    {
        if(ClickGuard.isFastDoubleClick())
        {
            return;
        }
        AppInstance.getInstance().getListenerHub().notifyUserAction();

        searchModule.reader.getController().showToolbars();
        searchModule.reader.setPageMode(3);

        searchModule.resetState();
    }
}
