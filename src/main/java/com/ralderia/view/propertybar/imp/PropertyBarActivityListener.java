package com.ralderia.view.propertybar.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.event.DefaultActivityListener;

/**
 * Every callback except the configuration change only defers to the base class.
 */
class PropertyBarActivityListener
  extends DefaultActivityListener
{
  final PropertyBar owner;
  
  PropertyBarActivityListener(PropertyBar paramPropertyBar)
  {
    this.owner = paramPropertyBar;
  }
  
  @Override
  public void onActivityPaused(Activity paramActivity)
  {
    super.onActivityPaused(paramActivity);
  }
  
  @Override
  public void onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramActivity, paramInt1, paramInt2, paramIntent);
  }
  
  @Override
  public void onActivityResumed(Activity paramActivity)
  {
    super.onActivityResumed(paramActivity);
  }
  
  @Override
  public boolean onBeforeClose(Activity paramActivity)
  {
    return super.onBeforeClose(paramActivity);
  }
  
  @Override
  public void onConfigurationChanged2(Activity paramActivity, Configuration paramConfiguration)
  {
    super.onConfigurationChanged2(paramActivity, paramConfiguration);
    // A pending property is reapplied only when its id is nonzero and a document is open.
    // needsRefresh is set before applyValue so that the apply can see it.
    if ((this.owner.pendingId != 0L) && (AppInstance.getInstance().getReader().getPageLoader().getDocument() != null))
    {
      this.owner.needsRefresh = true;
      this.owner.applyValue(this.owner.pendingId);
    }
  }
  
  @Override
  public boolean onKeyDown(Activity paramActivity, int paramInt, KeyEvent paramKeyEvent)
  {
    return super.onKeyDown(paramActivity, paramInt, paramKeyEvent);
  }
}
