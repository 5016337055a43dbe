package com.ralderia.annot.ft.typewriter;

/**
 * Leaves the typewriter tool when reflow (view setting 6) is turned on, as text cannot be typed
 * onto reflowed pages.
 */
class FlowListener implements com.ralderia.view.propertybar.PropertyBarListener {
  final TypewriterModule module;

  FlowListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public int getType() {
    return 6;
  }

  @Override
  public void onValueChanged(int type, Object value) {
    if (Boolean.TRUE.equals(value)
        && module.reader.getDocument().getCurrentToolHandler() == module.annotProperties)
      module.reader.getDocument().setCurrentToolHandler(null);
  }
}
