/*
 * Connects the property bar to activity events, and every override except one simply calls
 * DefaultActivityListener. On a configuration change, if a value is pending and the reader has a
 * document open, it flags a refresh and applies the pending value again.
 */
package com.ralderia.view.propertybar.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

class PropertyBarActivityListener
  extends DefaultActivityListener
{
  final PropertyBar owner;
  
  PropertyBarActivityListener(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onActivityPaused(Activity activity)
  {
    super.onActivityPaused(activity);
  }
  
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(activity, requestCode, resultCode, data);
  }
  
  @Override
  public void onActivityResumed(Activity activity)
  {
    super.onActivityResumed(activity);
  }
  
  @Override
  public boolean onBeforeClose(Activity activity)
  {
    return super.onBeforeClose(activity);
  }
  
  @Override
  public void onConfigurationChanged2(Activity activity, Configuration newConfig)
  {
    super.onConfigurationChanged2(activity, newConfig);
    // A pendingId of 0 means nothing is pending, and without an open document the value is not
    // applied again.
    if ((this.owner.pendingId != 0L) && (AppInstance.getInstance().getReader().getPageLoader().getDocument() != null))
    {
      // needsRefresh is set before applyValue runs, so that call already sees the flag.
      this.owner.needsRefresh = true;
      this.owner.applyValue(this.owner.pendingId);
    }
  }
  
  @Override
  public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event)
  {
    return super.onKeyDown(activity, keyCode, event);
  }
}
