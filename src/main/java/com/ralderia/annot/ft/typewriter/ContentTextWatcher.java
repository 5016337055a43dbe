package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.annot.ft.common.TextComposer;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

/**
 * Mirrors the hidden editor's text into the selected typewriter annotation while it is edited in
 * place, and repaints the annotation's page.
 */
class ContentTextWatcher implements TextWatcher {
  final FreeTextTypewriterHandler handler;
  final DM_Annot annot;

  ContentTextWatcher(FreeTextTypewriterHandler handler, DM_Annot annot) {
    this.handler = handler;
    this.annot = annot;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Only typing after "edit text" changes the annotation; filling the editor on selection does not.
    if (!handler.editingText)
      return;
    annot.setContents(TextComposer.normalizeText(String.valueOf(s)));
    PageView pageView = handler.reader.getRenderer().getPageView(annot.getPage().getPageIndex());
    if (pageView != null) {
      RectF rect = annot.getBBox().toRectF();
      pageView.hitTestRect(rect);
      rect.set(rect.left, rect.top, pageView.getPageWidth(), pageView.getPageHeight());
      pageView.invalidate(CommonUtil.toRect(rect));
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
