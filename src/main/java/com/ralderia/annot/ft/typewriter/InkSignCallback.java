package com.ralderia.annot.ft.typewriter;

import android.view.View;

import com.ralderia.app.util.ClickGuard;
import com.ralderia.view.propertybar.ToolItemClickListener;

/**
 * The typewriter button and the typewriter slot of the more-tools picker: makes the typewriter
 * tool current and puts the reader in annotation-editing mode (6).
 */
class InkSignCallback implements View.OnClickListener, ToolItemClickListener {
  final TypewriterModule module;

  InkSignCallback(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onClick(View v) {
    if (ClickGuard.isFastClick())
      return;
    activate();
  }

  @Override
  public void onToolClick(int tool) {
    activate();
  }

  private void activate() {
    module.reader.getDocument().setCurrentToolHandler(module.annotProperties);
    module.reader.setPageMode(6);
  }
}
