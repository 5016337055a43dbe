package com.ralderia.read;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.layout.PageSelectListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.bars.BottomToolBar;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

import java.util.ArrayList;

/**
 * The reader's screen: a root layout holding the document container and the reader's bars (top
 * bar with the close button, bottom bar), shared by every reader activity in turn (the current one
 * is set with setActivity). A tap on the document toggles the bars; the page mode decides which
 * bars may show (ViewVisibilityUpdater).
 */
public class ReaderView implements ReaderUi
{
  /** Told when a page thumbnail is picked; set by the panel that shows the thumbnails. */
  public PageSelectListener pageSelectListener;

  /** False when the display helper reports single mode (one pane). */
  private boolean multiPane;
  private Activity activity;
  RelativeLayout rootLayout;
  private ViewGroup container;
  private boolean paused;

  /** The reader controller, known once an activity is attached. */
  ReadController controller;
  final ITB_BaseBar bottomToolbar;
  View topBar;
  View bottomBar;
  /** Footer, page text bar and side bar of the other page modes (thumbnails: 4, page text: 6). */
  View footer;
  View pageTextBar;
  View sideBar;
  /** Holds the footer while a popup of the bars is showing. */
  RelativeLayout footerContainer;
  ImageView pageModeIcon;
  TextView pageModeLabel;
  View annotMenu;
  PopupWindow gotoPagePopup;
  PopupWindow pageModePopup;
  PopupWindow moreMenuPopup;
  /** Work in progress that keeps the footer container up. */
  int busyCount;
  /** View tag keys of the hide and show animations. */
  final int hideAnimTag = R.id.rd_anim_hide_tag;
  final int showAnimTag = R.id.rd_anim_show_tag;
  /** The bars and views that the page mode shows or hides. */
  final ArrayList<View> views = new ArrayList<View>();
  final ViewVisibilityUpdater visibilityUpdater = new ViewVisibilityUpdater(this);
  /** Whether the user wants the bars shown (a tap on the document flips it). */
  private boolean barsShown = true;

  public ReaderView(Context context, boolean multiPane)
  {
    this.multiPane = multiPane;
    rootLayout = new RelativeLayout(context);
    // Views added to or removed from the root (splash, download view) fade in and out.
    rootLayout.setLayoutTransition(new LayoutTransition());

    ITB_BaseBar topToolbar = getToolbar();
    ToolbarImageItem closeItem = new ToolbarImageItem(context);
    closeItem.setImageResource(R.drawable._30500_cloud_back);
    closeItem.setOnClickListener(new CloseDocumentClickListener(this));
    topToolbar.addItem(closeItem, ITB_BaseBar.TB_Position.Position_LT);
    ToolbarImageItem thumbnailItem = new ToolbarImageItem(context);
    thumbnailItem.setImageResource(R.drawable._30500_rd_thumbnail_button);
    thumbnailItem.setOnClickListener(new ShowThumbnailClickListener(this));
    topToolbar.addItem(thumbnailItem, ITB_BaseBar.TB_Position.Position_RB);
    topBar = topToolbar.getContentView();
    topBar.setBackgroundColor(0xFF3A3A3A);

    bottomToolbar = new BottomToolBar(context);
    bottomBar = bottomToolbar.getContentView();
    bottomBar.setBackgroundColor(0xFF3A3A3A);
    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -2);
    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    rootLayout.addView(bottomBar, bottomParams);

    footer = new RelativeLayout(context);
    pageTextBar = new RelativeLayout(context);
    pageModeIcon = new ImageView(context);
    pageModeLabel = new TextView(context);
    ((ViewGroup) pageTextBar).addView(pageModeIcon);
    ((ViewGroup) pageTextBar).addView(pageModeLabel);
    sideBar = new RelativeLayout(context);
    for (View view : new View[] { footer, pageTextBar, sideBar })
    {
      view.setVisibility(View.INVISIBLE);
      rootLayout.addView(view, new RelativeLayout.LayoutParams(-1, -2));
    }
    footerContainer = new RelativeLayout(context);
    footerContainer.setVisibility(View.GONE);
    footerContainer.setOnClickListener(new FooterClickListener(this));
    annotMenu = new View(context);
    gotoPagePopup = new PopupWindow(context);
    pageModePopup = new PopupWindow(context);
    moreMenuPopup = new PopupWindow(context);
    gotoPagePopup.setOnDismissListener(new PopupDismissListener(this));
    moreMenuPopup.setOnDismissListener(new SecondPopupDismissListener(this));
    views.add(topBar);
    views.add(bottomBar);
    views.add(footer);
    views.add(pageTextBar);
    views.add(sideBar);
  }

  public ITB_BaseBar getBottomToolbar()
  {
    return bottomToolbar;
  }

  public View getTopBar()
  {
    return topBar;
  }

  public View getBottomBar()
  {
    return bottomBar;
  }

  /** True when the bars are wanted and the top bar shows. */
  public boolean isTopBarVisible()
  {
    return barsShown && topBar.getVisibility() == View.VISIBLE;
  }

  public boolean isBottomBarVisible()
  {
    return barsShown && bottomBar.getVisibility() == View.VISIBLE;
  }

  /** Wants the bars shown (true) or hidden (false) and applies that to the page mode's bars. */
  public void setBarsShown(boolean shown)
  {
    barsShown = shown;
    if (controller != null)
      visibilityUpdater.onPageModeChanged(controller.getPageCount(), controller.getPageCount());
    if (!shown)
    {
      topBar.setVisibility(View.INVISIBLE);
      bottomBar.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * A tap on the document: the bars hide when shown and show when hidden. Page modes 2 and 4 show
   * neither bar, so there a tap goes back to page mode 1 with its bars.
   */
  void toggleToolbar()
  {
    int mode = controller.getPageCount();
    if (mode == 2 || mode == 4)
      resetLayout();
    else
      setBarsShown(!barsShown);
  }

  /** A tap on the footer container closes the popups over it. */
  void toggleFooter()
  {
    gotoPagePopup.dismiss();
    pageModePopup.dismiss();
    moreMenuPopup.dismiss();
  }

  /** Back to the document screen in page mode 1 with the bars shown. */
  void resetLayout()
  {
    barsShown = true;
    controller.setPageMode(1);
  }

  /**
   * Puts the page thumbnails into the side bar that page mode 4 shows; a picked page is shown, in
   * page mode 1.
   */
  void showThumbnails()
  {
    View grid = controller.getRenderer().getLayoutInfo();
    if (grid.getParent() != null)
      ((ViewGroup) grid.getParent()).removeView(grid);
    ((ViewGroup) sideBar).addView(grid, new RelativeLayout.LayoutParams(-1, -1));
    pageSelectListener = index -> {
      ((ViewGroup) sideBar).removeView(grid);
      controller.getRenderer().scrollToPoint(index, 0f, 0f, true);
      resetLayout();
    };
  }

  /** The buttons of the top bar follow whether a document is open. */
  void refreshToolbarState()
  {
    boolean open = controller.getRenderer().getDocument() != null;
    for (int i = 0; i < ((ViewGroup) topBar).getChildCount(); i++)
      ((ViewGroup) topBar).getChildAt(i).setEnabled(open);
  }

  /** Icon of the page text bar: the page mode of the document shown (continuous or single). */
  int getModeIconRes(DM_Document document)
  {
    return R.drawable._30500_rd_thumbnail_button;
  }

  /** Label of the page text bar: the file name of the document shown. */
  String getModeLabel(DM_Document document)
  {
    return document == null ? "" : new java.io.File(document.getFileDescriptor().path).getName();
  }

  @Override
  public Activity getActivity()
  {
    return activity;
  }

  public void setActivity(Activity activity)
  {
    this.activity = activity;
    if (activity != null && controller == null)
    {
      controller = AppInstance.getInstance().getReader();
      controller.addDocListener(visibilityUpdater);
    }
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

  @Override
  public View getContentView()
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
    // a tap on the document that no tool takes
    container.setOnClickListener(new ToolbarClickListener(this));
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
    // thumbnails of the document shown before are not left for page mode 4
    ((ViewGroup) sideBar).removeAllViews();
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

  // Reader tools (owner readertools): the top tool bar with the side-panel, view-settings and
  // More buttons, the More menu and the side-panel host, each made on first use.
  private com.ralderia.view.toolbar.bars.ToolbarBarLayout topToolbar;
  private com.ralderia.view.menu.MenuGroup moreMenu;
  private com.ralderia.view.panel.PanelManager panelManager;
  private com.ralderia.view.propertybar.PropertyBar propertyBar;

  /** The bar along the top of the reader that modules put their buttons on. */
  public com.ralderia.view.toolbar.ITB_BaseBar getToolbar()
  {
    if (topToolbar == null)
    {
      Context context = rootLayout.getContext();
      topToolbar = new com.ralderia.view.toolbar.bars.ToolbarBarLayout(context);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      rootLayout.addView(topToolbar.getContentView(), params);
      com.ralderia.view.toolbar.bars.ToolbarItem panelButton = new com.ralderia.view.toolbar.bars.ToolbarItem(context);
      panelButton.setImageResource(com.Zaltero.Mobile.PDF.pad.R.drawable.rt_toolbar_panel);
      panelButton.setOnClickListener(v -> getPanelManager().showPanel());
      topToolbar.addItem(panelButton, com.ralderia.view.toolbar.ITB_BaseBar.TB_Position.Position_LT);
      com.ralderia.view.toolbar.bars.ToolbarItem settingsButton = new com.ralderia.view.toolbar.bars.ToolbarItem(context);
      settingsButton.setImageResource(com.Zaltero.Mobile.PDF.pad.R.drawable.rt_toolbar_settings);
      settingsButton.setOnClickListener(v -> getPropertyBar().show(rootLayout));
      topToolbar.addItem(settingsButton, com.ralderia.view.toolbar.ITB_BaseBar.TB_Position.Position_RB);
      com.ralderia.view.toolbar.bars.ToolbarItem moreButton = new com.ralderia.view.toolbar.bars.ToolbarItem(context);
      moreButton.setImageResource(com.Zaltero.Mobile.PDF.pad.R.drawable._30500_mt_more_selector);
      moreButton.setOnClickListener(v -> getMoreMenu().show(rootLayout));
      topToolbar.addItem(moreButton, com.ralderia.view.toolbar.ITB_BaseBar.TB_Position.Position_RB);
    }
    return topToolbar;
  }

  public com.ralderia.view.toolbar.ITB_BaseBar getTopToolbar() { return getToolbar(); }

  /** Shows the top tool bar (search and Back out of search bring it back). */
  public void showToolbars()
  {
    getToolbar().getContentView().setVisibility(View.VISIBLE);
  }

  public void resetToolbars() { showToolbars(); }

  public com.ralderia.view.menu.MenuGroup getMoreMenu()
  {
    if (moreMenu == null)
      moreMenu = new com.ralderia.view.menu.MenuGroup(rootLayout.getContext());
    return moreMenu;
  }

  public com.ralderia.view.menu.MenuGroup getMenuGroup() { return getMoreMenu(); }

  public com.ralderia.view.menu.MenuGroup getMenuManager() { return getMoreMenu(); }

  private android.widget.FrameLayout toolbarContainer;

  /** The place for a module's own bar (the shared review's), just above the bottom bar. */
  public ViewGroup getToolbarContainer()
  {
    if (toolbarContainer == null)
    {
      toolbarContainer = new android.widget.FrameLayout(rootLayout.getContext());
      if (bottomBar.getId() == View.NO_ID)
        bottomBar.setId(View.generateViewId());
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
      params.addRule(RelativeLayout.ABOVE, bottomBar.getId());
      rootLayout.addView(toolbarContainer, params);
    }
    return toolbarContainer;
  }

  /** Shows the side panel on the tab with this tag (3: the annotation list). */
  public void setStatus(int panelTag)
  {
    getPanelManager().showPanel(panelTag);
  }

  /** The side panel (bookmarks, outline, annotations), placed over the document. */
  public com.ralderia.view.panel.PanelManager getPanelManager()
  {
    if (panelManager == null)
    {
      panelManager = new com.ralderia.view.panel.PanelManager(rootLayout.getContext());
      rootLayout.addView(panelManager.getContentView(), new RelativeLayout.LayoutParams(-1, -1));
    }
    return panelManager;
  }

  /** The view-settings bar (brightness, day/night, orientation...), shown by the settings button. */
  public com.ralderia.view.propertybar.PropertyBar getPropertyBar()
  {
    if (propertyBar == null)
    {
      propertyBar = new com.ralderia.view.propertybar.PropertyBar(rootLayout.getContext());
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      rootLayout.addView(propertyBar.getContentView(), params);
    }
    return propertyBar;
  }

  // Annotation framework (owner annotcore): the style popup of the selected annotation or the
  // current tool, the bar of annotation tool buttons and the bar of the current tool's settings.
  private com.ralderia.view.propertybar.ColorBar colorBar;
  private com.ralderia.view.toolbar.bars.ToolbarBarLayout annotBar;
  private com.ralderia.view.toolbar.bars.ToolbarBarLayout annotSettingBar;

  /** The style popup (colour, opacity, thickness, font, icon) the annotation tools share. */
  public com.ralderia.view.propertybar.ColorBar getColorBar()
  {
    if (colorBar == null)
      colorBar = new com.ralderia.view.propertybar.imp.PropertyBar(rootLayout.getContext().getApplicationContext());
    return colorBar;
  }

  public com.ralderia.view.propertybar.ColorBar getPropertyMenu() { return getColorBar(); }

  /** The bar above the bottom bar that the annotation modules put their tool buttons on. */
  public ITB_BaseBar getAnnotBar()
  {
    if (annotBar == null)
      annotBar = addAnnotationBar(1);
    return annotBar;
  }

  public ITB_BaseBar getAnnotToolbar() { return getAnnotBar(); }

  /** The bar above the tool bar that holds the current annotation tool's settings items. */
  public ITB_BaseBar getAnnotSettingBar()
  {
    if (annotSettingBar == null)
      annotSettingBar = addAnnotationBar(2);
    return annotSettingBar;
  }

  public ITB_BaseBar getEditToolbar() { return getAnnotSettingBar(); }

  public ITB_BaseBar getToolBar() { return getAnnotSettingBar(); }

  /** A bar placed over the bottom bar; row 1 is the lowest. */
  private com.ralderia.view.toolbar.bars.ToolbarBarLayout addAnnotationBar(int row)
  {
    com.ralderia.view.toolbar.bars.ToolbarBarLayout bar = new com.ralderia.view.toolbar.bars.ToolbarBarLayout(rootLayout.getContext());
    bar.getContentView().setBackgroundColor(0xFF4A4A4A);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    float density = rootLayout.getContext().getResources().getDisplayMetrics().density;
    params.bottomMargin = (int) (row * 48 * density);
    rootLayout.addView(bar.getContentView(), params);
    return bar;
  }

  private com.ralderia.view.propertybar.imp.PropertyBarImpl morePopup;

  @Override
  public com.ralderia.view.propertybar.imp.PropertyBarImpl getMorePopup()
  {
    if (morePopup == null)
      morePopup = new com.ralderia.view.propertybar.imp.PropertyBarImpl(rootLayout.getContext().getApplicationContext());
    return morePopup;
  }

  /** The bars keep their state while the picker is up, so nothing is to be restored. */
  @Override
  public void onPopupDismissed()
  {
  }

  /** Closes the view-settings bar. */
  public void closePropertyBar()
  {
    getPropertyBar().dismiss();
  }

  @Override
  public void hidePanel()
  {
    if (panelManager != null)
      panelManager.hidePanel();
  }
}
