package com.ralderia.read.display;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.AppResource;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Reader module of the page display settings on the view-settings bar: property 4 switches
 * between continuous pages and one page at a time, property 5 opens the page thumbnails (a
 * dialog with the thumbnail grid; a picked page is shown and the dialog closes), property 6
 * switches reflowed text on and off.
 */
public class SettingsPanel implements HomeTab
{
  final AppInstance appInstance = AppInstance.getInstance();
  final ReadController readController = appInstance.getReader();
  PropertyBar propertyBar;
  /** Continuous pages (true) or one page at a time (false). */
  boolean toggled;
  /** Holds the thumbnail grid while the thumbnail dialog shows it. */
  ViewGroup container;
  android.view.View overlay;
  Dialog dialog;
  /** The thumbnail dialog, whose title follows the configuration. */
  Dialog thumbnailTitle;
  private final PropertyBarListener toggleListener = new ToggleOptionListener(this);
  private final PropertyBarListener actionListener = new ActionOptionListener(this);
  private final PropertyBarListener reflowListener = new ReflowOptionListener(this);

  @Override
  public String getName()
  {
    return "SettingsPanel";
  }

  @Override
  public boolean loadModule()
  {
    readController.getDocViewer().registerListener(new SettingsDocListener(this));
    readController.addStateListener(new SettingsActivityListener(this));
    return true;
  }

  /** Reads the page layout of the open document. */
  void loadSettings()
  {
    toggled = readController.getDocViewer().getViewState().layoutMode == 2;
  }

  void fillPropertyBar()
  {
    propertyBar = readController.getController().getPropertyBar();
    propertyBar.setProperty(4, toggled);
    propertyBar.setProperty(6, readController.getDocViewer().getViewState().layoutMode == 3);
  }

  void registerListeners()
  {
    propertyBar.addListener(toggleListener);
    propertyBar.addListener(actionListener);
    propertyBar.addListener(reflowListener);
  }

  void unregisterListeners()
  {
    if (propertyBar == null)
      return;
    propertyBar.removeListener(toggleListener);
    propertyBar.removeListener(actionListener);
    propertyBar.removeListener(reflowListener);
  }

  /** Lays the pages out continuously or one at a time, as toggled says. */
  void applyChanges()
  {
    readController.getDocViewer().setPageReady(toggled ? 2 : 1, false);
  }

  /** Shows the page thumbnails. */
  void runAction()
  {
    dialog = new Dialog(readController.getController().getActivity());
    dialog.setTitle(AppResource.getString("rv_page_present_thumbnail", R.string.rv_page_present_thumbnail));
    thumbnailTitle = dialog;
    LinearLayout content = new LinearLayout(dialog.getContext());
    content.setOrientation(LinearLayout.VERTICAL);
    container = new FrameLayout(dialog.getContext());
    overlay = readController.getDocViewer().getLayoutInfo();
    if (overlay.getParent() != null)
      ((ViewGroup) overlay.getParent()).removeView(overlay);
    container.addView(overlay);
    Button close = new Button(dialog.getContext());
    close.setText(android.R.string.cancel);
    close.setOnClickListener(new DismissClickListener(this));
    content.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
    content.addView(close);
    dialog.setContentView(content, new ViewGroup.LayoutParams(-1, -1));
    readController.getController().pageSelectListener = new PageSelectListener(this);
    appInstance.getDataManager().showDialog(dialog, null);
  }
}
