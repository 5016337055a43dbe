/*
 * Handles host activity events for the search module, using only state on the shared SearchModule:
 * it passes configuration changes and pauses to the search bar view, answers onBeforeClose from
 * the reader's page count, and turns Back into leaving search while the bar shows.
 */
package com.ralderia.read.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.event.DefaultActivityListener;

class SearchActivityListener extends DefaultActivityListener
{
    final SearchModule    searchModule;
    SearchActivityListener(SearchModule searchModule)
    {
        this.searchModule = searchModule;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onConfigurationChanged2(Activity activity, Configuration newConfig)
    {
        searchModule.searchView.onConfigurationChanged();
    }

    @Override
    public boolean onBeforeClose(Activity activity)
    {
        // Returns false only when getPageCount() reports 3, and true for any other value.
        if(searchModule.reader.getPageCount() == 3)
            return false;
        return true;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event)
    {
        // Only the first down event of Back is handled, so a held key's repeats do not run this
        // block again.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            // Back is taken only with no document tool active and the container showing; setting
            // page mode 1 and resetting the toolbars leaves search, and true consumes the key.
            if(searchModule.reader.getDocument().getCurrentTool() == null && searchModule.searchContainer.getVisibility() == View.VISIBLE)
            {
                searchModule.pendingSearch = true;
                searchModule.searchMode = true;
                searchModule.reader.setPageMode(1);
                searchModule.reader.getController().resetToolbars();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        searchModule.searchView.onPause();
    }
}
