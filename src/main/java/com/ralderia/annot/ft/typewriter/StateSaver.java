/*
 * On every activity pause, saves the module's typewriter color, opacity, font name and font size
 * as annotation preferences under FreeTextTypewriterModule; the other lifecycle callbacks do
 * nothing.
 */
package com.ralderia.annot.ft.typewriter;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.event.DefaultActivityLifecycleListener;
import com.ralderia.app.util.AnnotUtil;

class StateSaver extends DefaultActivityLifecycleListener {
  final TypewriterModule module;

  StateSaver(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onStart(Activity activity) {
  }

  @Override
  public void onResume(Activity activity) {
  }

  @Override
  public void onPause(Activity activity) {
    // These are the tool defaults held in the module. PropertyBarListener copies edits of a
    // selected annotation into them only when sync is enabled.
    AnnotUtil.setAnnotIntPref("FreeTextTypewriterModule", "Color", module.color);
    AnnotUtil.setAnnotIntPref("FreeTextTypewriterModule", "Opacity", module.opacity);
    AnnotUtil.setAnnotString("FreeTextTypewriterModule", "FontName", module.fontName);
    AnnotUtil.setAnnotFloatPref("FreeTextTypewriterModule", "FontSize", module.fontSize);
  }
}
