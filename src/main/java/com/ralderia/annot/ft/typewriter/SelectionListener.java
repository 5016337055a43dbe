/*
 * Takes layout and cursor feedback from the TextComposer and writes it into the TypewriterTool. It
 * reports box size, a drag offset converted to document coordinates by the page view, and the
 * editor selection.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;

import com.ralderia.annot.ft.composer.TextComposerCallback;
import com.ralderia.doc.PageView;

class SelectionListener implements TextComposerCallback {
  final TypewriterTool tool;

  SelectionListener(TypewriterTool tool, PageView pageView) {
    this.tool = tool;
    this.pageView = pageView;
  }

  private final PageView pageView;

  @Override
  public void onWidthChanged(float _width) {
    tool.boxWidth = _width;
  }

  @Override
  public void onHeightChanged(float _height) {
    tool.boxHeight = _height;
  }

  @Override
  public void onOffsetChanged(float _offsetX, float _offsetY) {
    PointF p = new PointF(_offsetX, _offsetY);
    pageView.toDocPoint(p);
    tool.dragOffset.set(p.x, p.y);
  }

  @Override
  public void onSelectionChanged(int selIndex) {
    System.err.println("selectIndex  " + selIndex);
    // An index at or past the text end is clamped to the length and cursorAtEnd is set; for
    // example, text "abc" with index 5 selects 3. onDraw then puts the cursor one past the
    // selection end.
    if (selIndex >= tool.editor.getText().length()) {
      selIndex = tool.editor.getText().length();
      tool.cursorAtEnd = true;
    } else {
      tool.cursorAtEnd = false;
    }

    tool.editor.setSelection(selIndex);
  }
}
