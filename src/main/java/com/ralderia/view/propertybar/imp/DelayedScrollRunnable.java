/*
 * When run, this sends the reader's page loader to owner.pendingPage, cast to int, doing the same
 * as DelayedRefreshRunnable.
 */
package com.ralderia.view.propertybar.imp;

import com.ralderia.app.AppInstance;

class DelayedScrollRunnable
  implements Runnable
{
  final PropertyBar owner;
  
  DelayedScrollRunnable(PropertyBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    AppInstance.getInstance().getReader().getPageLoader().gotoPage((int)this.owner.pendingPage);
  }
}
