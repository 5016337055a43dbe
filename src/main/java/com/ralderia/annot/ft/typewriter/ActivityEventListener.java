/*
 * Handles activity events for the typewriter module. It decides what to do by checking two things:
 * whether the current tool handler is module.annotProperties, and whether the current annotation
 * handler is module.propertyHandler. While the tool is current, onBeforeClose returns false and
 * Back clears the tool. While an annotation of that handler is selected, Back deselects it
 * instead. A configuration change while the tool is current and the property bar is showing
 * schedules a ConfigChangedTask.
 */
package com.ralderia.annot.ft.typewriter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.event.ActivityListener;

class ActivityEventListener implements ActivityListener {
  final TypewriterModule module;

  ActivityEventListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onConfigurationChanged2(Activity activity, Configuration config) {
    if (module.reader.getDocument().getCurrentToolHandler() == module.annotProperties
        && module.propertyBar.isShowing()) {
      // The task is posted on the root layout to run 300 ms later, not inside this callback.
      module.reader.getController().getRootLayout().postDelayed(new ConfigChangedTask(this), 300);
    }
  }

  @Override
  public boolean onBeforeClose(Activity activity) {
    // Returns false only while this module's tool is the current tool handler, and true otherwise.
    return module.reader.getDocument().getCurrentToolHandler() != module.annotProperties;
  }

  @Override
  public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
    // Only the first Back press is handled; repeats with a repeat count above zero fall through
    // and return false.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

      if (module.reader.getDocument().getCurrentToolHandler() == module.annotProperties) {
        // Returning true marks the key as consumed, in this branch and the one below.
        module.reader.getDocument().setCurrentToolHandler(null);
        return true;
      } else if (module.reader.getDocument().getCurrentAnnotHandler() == module.propertyHandler) {
        module.reader.getRenderer().getDocument().setCurrentAnnot(null, true);
        return true;
      }
    }
    return false;
  }

}
