package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.ToolHandler;

/**
 * Follows the current tool: the typewriter button shows whether the typewriter tool is on, its
 * settings items are put on the tool bar while it is on and taken off when it goes off.
 */
class AnnotStateListener implements ToolChangeListener {
  final TypewriterModule module;

  AnnotStateListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onToolChanged(ToolHandler oldTool, ToolHandler newTool) {
    if (module.typewriterItem != null)
      module.typewriterItem.setSelectedState(newTool == module.annotProperties);
    if (newTool == module.annotProperties) {
      module.addToolbarItems();
    } else if (oldTool == module.annotProperties) {
      if (module.propertyBar.isShowing())
        module.propertyBar.dismiss();
      module.reader.getController().getToolBar().clear();
    }
  }
}
