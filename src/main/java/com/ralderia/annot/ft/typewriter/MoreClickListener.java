/*
 * Finds where the "more" item sits on screen and opens the reader's more-tools picker against that
 * rectangle when the item is tapped.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Opens the more-tools picker next to the typewriter's "more" item.
 */
class MoreClickListener implements View.OnClickListener {
  final TypewriterModule module;

  MoreClickListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onClick(View v) {
    Rect rect = new Rect();
    // The item's visible area in window coordinates anchors the picker.
    module.moreItem.getContentView().getGlobalVisibleRect(rect);
    module.reader.getMorePopup().show(new RectF(rect), true);
  }
}
