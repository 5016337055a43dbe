package com.ralderia.read.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralderia.app.event.ActivityLifecycleListener;

class SearchLifecycleListener implements ActivityLifecycleListener
{
    final SearchModule searchModule;
    SearchLifecycleListener(SearchModule searchModule)
    {
        this.searchModule = searchModule;
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle)
    {
    }

    @Override
    public void onStart(Activity activity)
    {
    }

    @Override
    public void onDestroy(Activity activity)
    {
    }

    @Override
    public void onStop(Activity activity)
    {
        // If the bar is up on stop, the query field is hidden and hidden records that this
        // happened.
        if(searchModule.searchContainer.getVisibility() == View.VISIBLE)
        {
            searchModule.hidden = true;
            searchModule.searchView.queryInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause(Activity activity)
    {
    }

    @Override
    public void onResume(Activity activity)
    {
        // The field is restored only if onStop hid it and the bar is still visible, and the flag
        // is then reset.
        if(searchModule.hidden && searchModule.searchContainer.getVisibility() == View.VISIBLE)
        {
            searchModule.hidden = false;
            searchModule.searchView.queryInput.setVisibility(View.VISIBLE);
        }
    }
}
