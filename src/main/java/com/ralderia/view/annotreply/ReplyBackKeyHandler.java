/*
 * Activity listener that closes the reply dialog fragment on the back key. It leaves configuration
 * changes to the default listener behaviour.
 */
package com.ralderia.view.annotreply;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

class ReplyBackKeyHandler extends DefaultActivityListener
{
    final FlowStateListener fragment;
    
    ReplyBackKeyHandler(final FlowStateListener fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onConfigurationChanged2(final Activity activity, final Configuration configuration) {
        super.onConfigurationChanged2(activity, configuration);
    }
    
    @Override
    public boolean onKeyDown(final Activity activity, final int keyCode, final KeyEvent keyEvent) {
        // Only the back key is consumed; any other key returns false and is not handled here.
        boolean handled = false;
        // back key closes the reply dialog
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppInstance.getInstance().getDataManager().removeFragment(this.fragment);
            handled = true;
        }
        return handled;
    }
}
