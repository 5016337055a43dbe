package com.ralderia.annot.ft.typewriter;

import android.view.View;
import android.widget.Toast;

/**
 * A long press on the typewriter button names the tool.
 */
class TypewriterLongClickListener implements View.OnLongClickListener {
  final TypewriterModule module;

  TypewriterLongClickListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public boolean onLongClick(View v) {
    Toast.makeText(module.app.getContext(), module.annotProperties.getDisplayName(), Toast.LENGTH_SHORT).show();
    return true;
  }
}
