package com.ralderia.annot.ft.typewriter;

import android.content.Context;

import com.ralderia.view.toolbar.bars.ToolbarImageItem;

/**
 * The "more" item on the typewriter's tool bar, which opens the more-tools picker.
 */
class MoreItem extends ToolbarImageItem {
  final TypewriterModule module;

  MoreItem(TypewriterModule module, Context context) {
    super(context);
    this.module = module;
  }
}
