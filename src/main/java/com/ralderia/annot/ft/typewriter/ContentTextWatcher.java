package com.ralderia.annot.ft.typewriter;

import com.ralderia.annot.ft.common.EditedTextWatcher;
import com.ralderia.doc.model.DM_Annot;

/**
 * Mirrors the hidden editor's text into the selected typewriter annotation while it is edited in
 * place.
 */
class ContentTextWatcher extends EditedTextWatcher {
  final FreeTextTypewriterHandler handler;

  ContentTextWatcher(FreeTextTypewriterHandler handler, DM_Annot annot) {
    super(handler.reader, annot);
    this.handler = handler;
  }

  @Override
  protected boolean isEditing() {
    return handler.editingText;
  }
}
