package com.ralderia.read;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The reader's screen as the controller hands it out: the activity it is shown in and the root
 * layout that the document container and overlays (splash, download view) are placed in.
 */
public interface ReaderUi
{
  Activity getActivity();

  RelativeLayout getRootLayout();

  /** The view the reader's content is shown in (its window gives the visible frame). */
  android.view.View getContentView();

  /** Redraws the document after its state (such as the selected annotation) changed. */
  void refresh();

  /** Hides the side panel (bookmarks, outline, annotations) if it is shown. */
  void hidePanel();

  /** The more-tools picker that the annotation tool bars open from their "more" item. */
  com.ralderia.view.propertybar.imp.PropertyBarImpl getMorePopup();

  /** A popup of the reader (the more-tools picker) was closed. */
  void onPopupDismissed();
}
