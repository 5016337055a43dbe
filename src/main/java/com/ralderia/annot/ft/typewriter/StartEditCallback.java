package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs once the page has been refreshed after a typewriter annotation was selected: from then on
 * the handler draws that annotation itself (editingAnnot), so it can be edited in place.
 */
class StartEditCallback implements AnnotEventCallback {
  final FreeTextTypewriterHandler handler;
  final DM_Annot annot;

  StartEditCallback(FreeTextTypewriterHandler handler, DM_Annot annot) {
    this.handler = handler;
    this.annot = annot;
  }

  @Override
  public void onResult(DM_Event event, boolean success, DM_Page page) {
    // Only if the annotation is still the selected one when the refresh finishes.
    if (annot == handler.reader.getRenderer().getDocument().getCurrentAnnot()) {
      handler.editingAnnot = annot;
    }
  }
}
