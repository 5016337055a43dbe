package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;
import android.view.View;

/**
 * Opens the style bar (colour, opacity, font, size) of the typewriter tool next to its colour
 * item.
 */
class ColorClickListener implements View.OnClickListener {
  final TypewriterModule module;

  ColorClickListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onClick(View v) {
    module.colorItem.getContentView().getGlobalVisibleRect(module.tmpRect);
    module.updatePropertyBar();
    module.propertyBar.show(new RectF(module.tmpRect), true);
  }
}
