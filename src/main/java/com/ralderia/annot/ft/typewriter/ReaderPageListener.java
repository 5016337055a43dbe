package com.ralderia.annot.ft.typewriter;

import com.ralderia.read.PageChangeListener;

/**
 * Leaves the typewriter tool when the reader leaves annotation-editing mode (6) while the tool is
 * on.
 */
class ReaderPageListener implements PageChangeListener {
  final TypewriterModule module;

  ReaderPageListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onPageModeChanged(int oldMode, int newMode) {
    if (oldMode == 6 && newMode != 6
        && module.reader.getDocument().getCurrentToolHandler() == module.annotProperties)
      module.reader.getDocument().setCurrentToolHandler(null);
  }
}
