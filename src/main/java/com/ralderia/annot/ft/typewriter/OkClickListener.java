package com.ralderia.annot.ft.typewriter;

import android.view.View;

/**
 * The OK item of the typewriter's tool bar: leaves the tool and annotation-editing mode.
 */
class OkClickListener implements View.OnClickListener {
  final TypewriterModule module;

  OkClickListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onClick(View v) {
    module.reader.getDocument().setCurrentToolHandler(null);
    module.reader.setPageMode(4);
  }
}
