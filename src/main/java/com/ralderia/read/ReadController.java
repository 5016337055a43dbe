/*
 * Defines what callers may ask of the reader. That covers registering page-change, activity-state
 * and lifecycle listeners, reaching the frame, document model, page host and renderer, and setting
 * the page index and mode. Most default methods are extra names that forward to one abstract
 * member, so an implementation supplies only the abstract ones and each alias follows them.
 */
package com.ralderia.read;

import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.doc.DocumentHost;
import com.ralderia.doc.DocumentModel;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

public abstract interface ReadController
{
  public abstract boolean addDocListener(PageChangeListener listener);

  public abstract boolean addStateListener(ActivityListener listener);

  public abstract boolean addToolHandler(ActivityLifecycleListener listener);

  public abstract ReaderUi getMainFrame();

  public abstract DocumentModel getDocument();

  public abstract int getPageCount();

  public abstract DocumentHost getPageView();

  public abstract DocumentView getRenderer();

  public abstract void refresh();

  public abstract boolean removeDocListener(PageChangeListener listener);

  public abstract boolean removeStateListener(ActivityListener listener);

  public abstract void setPageIndex(int index);

  public abstract void setPageMode(int mode);
  
  public abstract void release();

  // Other names callers use for the members above.
  default ReaderView getController() { return (ReaderView) getMainFrame(); }
  /**
   * Reads the popup from the frame, since the interface has no abstract member for it.
   */
  default com.ralderia.view.propertybar.imp.PropertyBarImpl getMorePopup() { return getMainFrame().getMorePopup(); }
  /**
   * This and getController cast the frame to ReaderView, so both throw ClassCastException when
   * getMainFrame returns any other ReaderUi.
   */
  default ReaderView getReaderView() { return (ReaderView) getMainFrame(); }
  /**
   * These two return the frame without a cast.
   */
  default ReaderUi getFrame() { return getMainFrame(); }
  default ReaderUi getHost() { return getMainFrame(); }
  /**
   * Eight names for getRenderer.
   */
  default DocumentView getDocViewer() { return getRenderer(); }
  default DocumentView getDocumentView() { return getRenderer(); }
  default DocumentView getDocView() { return getRenderer(); }
  default DocumentView getCurrentView() { return getRenderer(); }
  default DocumentView getDocManager() { return getRenderer(); }
  default DocumentView getPageLoader() { return getRenderer(); }
  default DocumentView getCurrentDoc() { return getRenderer(); }
  default DocumentView getDocumentHolder() { return getRenderer(); }
  /**
   * Three names for getPageView.
   */
  default DocumentHost getDocumentManager() { return getPageView(); }
  default DocumentHost getDocEventManager() { return getPageView(); }
  default DocumentHost getDocLoader() { return getPageView(); }
  /**
   * Five names for getDocument; getPreferences returns the document model, not stored settings.
   */
  default DocumentModel getHandlerManager() { return getDocument(); }
  default DocumentModel getToolManager() { return getDocument(); }
  default DocumentModel getAnnotManager() { return getDocument(); }
  default DocumentModel getPreferences() { return getDocument(); }
  default DocumentModel getEventHandler() { return getDocument(); }
  /**
   * Three of these four forward to addStateListener. addLifecycleListener goes to addToolHandler,
   * the member that takes an ActivityLifecycleListener.
   */
  default boolean registerActivityEventListener(ActivityListener listener) { return addStateListener(listener); }
  default boolean addActivityListener(ActivityListener listener) { return addStateListener(listener); }
  default boolean addLifecycleListener(ActivityLifecycleListener listener) { return addToolHandler(listener); }
  default boolean registerActivityListener(ActivityListener listener) { return addStateListener(listener); }
  /**
   * These forward unchanged, so their boolean results are those of addDocListener and
   * removeDocListener.
   */
  default boolean addListener(PageChangeListener listener) { return addDocListener(listener); }
  default boolean removeListener(PageChangeListener listener) { return removeDocListener(listener); }
  /**
   * Both names remove through removeStateListener.
   */
  default boolean unregisterActivityEventListener(ActivityListener listener) { return removeStateListener(listener); }
  default boolean unregister(ActivityListener listener) { return removeStateListener(listener); }
  /**
   * Goes through the renderer's getDocument, not this interface's getDocument, and returns a
   * DM_Document.
   */
  default DM_Document getCurrentDocument() { return getRenderer().getDocument(); }

  /** The document's permissions changed: listeners re-evaluate the current page mode. */
  default void refreshDocument(DM_Document document) { setPageMode(getPageCount()); }
}
