/*
 * When the document reports a removed page range, resets all of the TypewriterTool's editing
 * state. It clears the text and points, hides the keyboard, removes the editor view, resets the
 * composer's bottom offset and cursor blinker, and clears editingAnnot and committing. Other
 * document events are ignored.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.DocLoader;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.doc.model.DM_Document;

class TypewriterDocListener implements DocLoader {
  final TypewriterTool tool;

  TypewriterDocListener(TypewriterTool tool) {
    this.tool = tool;
  }

  @Override
  public void onDocumentLoaded(DM_Document document) {

  }

  @Override
  public void onPageRangeRemoved(DM_Document document, int errCode, int xref) {

    tool.text = "";
    tool.downPoint.set(0, 0);
    tool.dragOffset.set(0, 0);
    tool.activePage = -1;
    ClickGuard.hideKeyboard(tool.editor);
    tool.readerModule.getController().getRootLayout().removeView(tool.editor);
    tool.readerModule.getRenderer().removePage(0);
    // The composer is created only on the first down press in TypewriterTool.onTouchEvent, so it
    // may still be null here.
    if (tool.composer != null) {
      tool.composer.setBottomOffset(0);
    }
    tool.editor = null;
    tool.boxHeight = tool.boxWidth = 0.0f;
    tool.editing = false;
    if (tool.composer != null) {
      tool.composer.getCursorBlinker()
          .removeCallbacks(tool.composer.getCursorBlinker());
    }

    tool.editingAnnot = null;
    tool.committing = false;
  }

  @Override
  public void onOpenStarted(DocumentDescriptor descriptor) {

  }

  @Override
  public void onPageRangeChanged(DM_Document document, int first, int second) {

  }
}
