package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.PageScrollListener;

/**
 * Closes the typewriter's style bar when the pages start to scroll, as it is placed over the
 * colour item and the page under it moves.
 */
class PageChangeHandler implements PageScrollListener {
  final TypewriterModule module;

  PageChangeHandler(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onPageChanged(int oldPageIndex, int currentPageIndex) {
  }

  @Override
  public void onScrollStarted(int pageIndex) {
    if (module.reader.getDocument().getCurrentToolHandler() == module.annotProperties
        && module.propertyBar.isShowing())
      module.propertyBar.dismiss();
  }

  @Override
  public void onScrollEnded(int pageIndex) {
  }
}
