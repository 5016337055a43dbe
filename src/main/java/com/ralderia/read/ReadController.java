package com.ralderia.read;

import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.doc.DocumentHost;
import com.ralderia.doc.DocumentManager;
import com.ralderia.doc.DocumentView;

/**
 * Contract that modules use to register listeners and tool handlers and to reach the document,
 * renderer and views.
 */
public abstract interface ReadController
{
  public abstract boolean addDocListener(PageChangeListener listener);

  public abstract boolean addStateListener(ActivityListener listener);

  public abstract boolean addToolHandler(ActivityLifecycleListener listener);

  public abstract CryptoContext getReaderView();

  public abstract DocumentManager getDocument();

  public abstract int getPageCount();

  public abstract DocumentHost getPageView();

  public abstract DocumentView getRenderer();

  public abstract void refresh();

  public abstract boolean removeDocListener(PageChangeListener listener);

  public abstract boolean removeStateListener(ActivityListener listener);

  public abstract void setPageIndex(int index);

  /**
   * OpenDocCallback passes 2 for layout mode 3 and 1 for all other layout modes.
   */
  public abstract void setPageMode(int mode);
  
  public abstract void release();
}
