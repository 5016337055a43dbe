/*
 * When run, this sends the reader's page loader to owner.pendingPage, cast to int.
 */
package com.ralderia.view.propertybar.imp;

import com.ralderia.app.AppInstance;

class DelayedRefreshRunnable
  implements Runnable
{
  final PropertyBar owner;
  
  DelayedRefreshRunnable(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    AppInstance.getInstance().getReader().getPageLoader().gotoPage((int)this.owner.pendingPage);
  }
}
