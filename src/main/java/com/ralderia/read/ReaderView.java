package com.ralderia.read;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ralderia.app.AppInstance;
import com.ralderia.doc.layout.PageSelectListener;

/**
 * The reader's screen: a root layout holding the document container, shared by every reader
 * activity in turn (the current one is set with setActivity).
 */
public class ReaderView implements ReaderUi
{
  /** Told when a page thumbnail is picked; set by the panel that shows the thumbnails. */
  public PageSelectListener pageSelectListener;

  /** False when the display helper reports single mode (one pane). */
  private boolean multiPane;
  private Activity activity;
  private RelativeLayout rootLayout;
  private ViewGroup container;
  private boolean paused;

  public ReaderView(Context context, boolean multiPane)
  {
    this.multiPane = multiPane;
    rootLayout = new RelativeLayout(context);
    // Views added to or removed from the root (splash, download view) fade in and out.
    rootLayout.setLayoutTransition(new LayoutTransition());
  }

  @Override
  public Activity getActivity()
  {
    return activity;
  }

  public void setActivity(Activity activity)
  {
    this.activity = activity;
  }

  /** True while the activity is set and neither finishing nor destroyed. */
  public boolean isActivityAlive()
  {
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  public View getRootView()
  {
    return rootLayout;
  }

  @Override
  public RelativeLayout getRootLayout()
  {
    return rootLayout;
  }

  /** Places the document container at the bottom of the root layout, filling it. */
  public void setContainer(ViewGroup container)
  {
    if (this.container != null)
      rootLayout.removeView(this.container);
    this.container = container;
    if (container.getParent() != null)
      ((ViewGroup) container.getParent()).removeView(container);
    rootLayout.addView(container, 0, new RelativeLayout.LayoutParams(-1, -1));
  }

  /** Detaches the root layout from the activity layout it was shown in. */
  public void releaseView()
  {
    if (rootLayout.getParent() != null)
      ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
  }

  /** Brings the document screen back: the container in the root layout and visible. */
  public void resetView()
  {
    if (container != null && container.getParent() != rootLayout)
    {
      if (container.getParent() != null)
        ((ViewGroup) container.getParent()).removeView(container);
      rootLayout.addView(container, 0, new RelativeLayout.LayoutParams(-1, -1));
    }
    setLoading(true);
  }

  /** Drops what was shown for the closed document: running animations stop. */
  public void clearState()
  {
    for (int i = 0; i < rootLayout.getChildCount(); i++)
      rootLayout.getChildAt(i).clearAnimation();
    paused = false;
  }

  /** Called when the app stops with the document shown: animations stop until onResumeView. */
  public void pauseView()
  {
    paused = true;
    for (int i = 0; i < rootLayout.getChildCount(); i++)
      rootLayout.getChildAt(i).clearAnimation();
  }

  public void onResumeView()
  {
    if (paused)
    {
      paused = false;
      if (container != null)
        container.invalidate();
    }
  }

  /** True while any view in the root layout runs an animation. */
  public boolean isAnimating()
  {
    for (int i = 0; i < rootLayout.getChildCount(); i++)
    {
      Animation animation = rootLayout.getChildAt(i).getAnimation();
      if (animation != null && animation.hasStarted() && !animation.hasEnded())
        return true;
    }
    return false;
  }

  /** The transition that animates views entering and leaving the root layout. */
  public LayoutTransition getScroller()
  {
    return rootLayout.getLayoutTransition();
  }

  @Override
  public void refresh()
  {
    AppInstance.getInstance().getReader().getRenderer().invalidate((Rect) null);
  }

  /** True when the document container is in the root layout and visible. */
  public boolean isDocumentScreen()
  {
    return container != null && container.getParent() == rootLayout && container.getVisibility() == View.VISIBLE;
  }

  /**
   * Shows (true) or hides (false) the document container; it is hidden while a URL download is
   * shown in its place.
   */
  public void setLoading(boolean shown)
  {
    if (container != null)
      container.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
  }
}
