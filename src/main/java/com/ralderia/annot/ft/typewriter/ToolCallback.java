/*
 * Clears the tool's firstTap flag when the soft keyboard hides, so the next outside tap commits
 * and queues a move.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.util.KeyboardCallback;

class ToolCallback implements KeyboardCallback {
  final TypewriterTool tool;

  ToolCallback(TypewriterTool tool) {
    this.tool = tool;
  }

  @Override
  public void onKeyboardHidden() {
    tool.firstTap = false;
  }

  @Override
  public void onKeyboardShown(int height) {
  }
}
