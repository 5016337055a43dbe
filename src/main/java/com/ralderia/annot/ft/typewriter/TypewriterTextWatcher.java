/*
 * Copies every edit in the hidden EditText into tool.text after TextComposer.normalizeText, then
 * invalidates the page view so onDraw composes the box again with the new text.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.annot.ft.common.TextComposer;
import com.ralderia.doc.PageView;

class TypewriterTextWatcher implements TextWatcher {
  final TypewriterTool tool;

  TypewriterTextWatcher(TypewriterTool tool, PageView pageView) {
    this.tool = tool;
    this.pageView = pageView;
  }

  private final PageView pageView;

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    tool.text = TextComposer.normalizeText(String.valueOf(s));
    pageView.invalidate((Rect) null);
  }
}
