package com.ralderia.annot.ft.typewriter;

import android.content.Context;

import com.ralderia.view.toolbar.bars.ToolbarCircleItem;

/**
 * The colour item on the typewriter's tool bar: shows the tool's current text colour.
 */
class ColorItem extends ToolbarCircleItem {
  final TypewriterModule module;

  ColorItem(TypewriterModule module, Context context) {
    super(context);
    this.module = module;
  }
}
