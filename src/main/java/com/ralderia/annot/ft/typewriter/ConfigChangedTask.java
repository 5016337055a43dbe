package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

/**
 * Runs a moment after a configuration change (rotation) and moves the typewriter's style bar to
 * where its colour item now is.
 */
class ConfigChangedTask implements Runnable {
  final ActivityEventListener listener;

  ConfigChangedTask(ActivityEventListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    TypewriterModule module = listener.module;
    module.colorItem.getContentView().getGlobalVisibleRect(module.tmpRect);
    module.propertyBar.update(new RectF(module.tmpRect));
  }
}
