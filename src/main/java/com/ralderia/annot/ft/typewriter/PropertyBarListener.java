/*
 * Routes property-bar changes either to the typewriter tool's defaults or to the selected
 * annotation. When module.annotProperties is the current tool, values go to the module fields and
 * the tool. When an annotation of propertyHandler is selected, the value goes to that annotation.
 * It also goes to the tool defaults, but only when sync is enabled. Font size and font name always
 * update defaultFontSize or defaultFont in the annotation case, whatever the sync setting.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.view.propertybar.PropertyListener;

class PropertyBarListener implements PropertyListener {
  final TypewriterModule module;

  PropertyBarListener(TypewriterModule module) {
    this.module = module;
  }

  @Override
  public void onFloatChanged(long id, float v) {
    // font size
    if (id == 16L) {
      if (module.reader.getDocument().getCurrentToolHandler() == module.annotProperties) {
        module.fontSize = v;
        module.annotProperties.setFontSize(v);
      } else if (module.reader.getDocument().getCurrentAnnotHandler() == module.propertyHandler) {
        module.propertyHandler.setFontSize(v);
        // With sync off, only defaultFontSize changes; module.fontSize and the tool keep their
        // current size.
        if (module.app.getSyncManager().isSyncEnabled()) {
          module.fontSize = v;
          module.defaultFontSize = v;
          module.annotProperties.setFontSize(v);
        } else {
          module.defaultFontSize = v;
        }
      }
    }
  }

  @Override
  public void onIntChanged(long id, int v) {
    // color
    if (id == 1L) {
      // For color the tool and annotation checks are two separate ifs, not else-if, so both run
      // when both conditions hold.
      if (module.reader.getDocument().getCurrentToolHandler() == module.annotProperties) {
        module.color = v;
        module.annotProperties.setColor(v);
        module.colorItem.setSelectedColor(module.color);
      }
      if (module.reader.getDocument().getCurrentAnnotHandler() == module.propertyHandler) {
        module.propertyHandler.setColor(v);
        if (module.app.getSyncManager().isSyncEnabled()) {
          module.color = v;
          module.annotProperties.setColor(v);
          module.colorItem.setSelectedColor(module.color);
        }
      }
    // custom color
    } else if (id == 128L) {
      if (module.reader.getDocument().getCurrentToolHandler() == module.annotProperties) {
        module.color = v;
        module.annotProperties.setColor(v);
        module.colorItem.setSelectedColor(module.color);

        // A custom color is saved right away under CUSTOMCOLOR, apart from the Color key that
        // StateSaver writes on pause.
        AnnotUtil.setAnnotIntPref("FreeTextTypewriterModule", "CUSTOMCOLOR", module.color);
      }
      if (module.reader.getDocument().getCurrentAnnotHandler() == module.propertyHandler) {
        module.propertyHandler.setColor(v);
        if (module.app.getSyncManager().isSyncEnabled()) {
          module.color = v;
          module.annotProperties.setColor(v);
          module.colorItem.setSelectedColor(module.color);

          AnnotUtil.setAnnotIntPref("FreeTextTypewriterModule", "CUSTOMCOLOR", module.color);
        }
      }
    // opacity
    } else if (id == 2L) {
      if (module.reader.getDocument().getCurrentToolHandler() == module.annotProperties) {
        module.opacity = v;
        module.annotProperties.setOpacity(v);
      } else if (module.reader.getDocument().getCurrentAnnotHandler() == module.propertyHandler) {
        module.propertyHandler.setOpacity(v);
        if (module.app.getSyncManager().isSyncEnabled()) {
          module.opacity = v;
          module.annotProperties.setOpacity(v);
        }
      }
    }
  }

  @Override
  public void onStringChanged(long id, String v) {
    // font name
    if (id == 8L) {
      if (module.reader.getDocument().getCurrentToolHandler() == module.annotProperties) {
        module.fontName = v;
        module.annotProperties.setFontName(v);
      } else if (module.reader.getDocument().getCurrentAnnotHandler() == module.propertyHandler) {
        module.propertyHandler.setFontName(v);
        // As with font size: sync on updates the tool as well, and sync off changes only
        // defaultFont.
        if (module.app.getSyncManager().isSyncEnabled()) {
          module.fontName = v;
          module.defaultFont = v;
          module.annotProperties.setFontName(v);
        } else {
          module.defaultFont = v;
        }
      }
    }
  }
}
