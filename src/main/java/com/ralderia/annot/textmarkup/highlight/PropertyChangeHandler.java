/*
 * Sends integer changes from the colour bar to whichever highlight owner is current. The tool's
 * changes go into the module's stored colour and opacity and then into its defaults. The selected
 * highlight's handler applies them to that annotation. Float and string changes are ignored.
 */
package com.ralderia.annot.textmarkup.highlight;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.view.propertybar.PropertyListener;

/**
 * Changes from the colour bar (1 colour, 2 opacity in percent, 128 custom colour): they set the
 * highlight tool's defaults while the tool is current, or preview on the selected highlight while
 * its handler is current.
 */
class PropertyChangeHandler implements PropertyListener {
    final HighlightModule module;

    PropertyChangeHandler(HighlightModule module) {
        this.module = module;
    }

    @Override
    public void onIntChanged(long property, int value) {
        // Both checks are read once per change. If both match, the tool wins because it is tested
        // first.
        boolean toolCurrent = AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.highlightTool;
        boolean annotCurrent = AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.highlightHandler;
        if (property == 1L || property == 128L) {
            if (toolCurrent) {
                module.colorValue = value;
                module.highlightTool.setDefaults(module.colorValue, module.opacityValue);
            } else if (annotCurrent) {
                module.highlightHandler.changeColor(value);
            }
            // The custom colour is saved even when neither the tool nor the handler is current.
            if (property == 128L)
                AnnotUtil.setAnnotIntPref("Highlight", "CUSTOMCOLOR", value);
        } else if (property == 2L) {
            if (toolCurrent) {
                // The bar reports opacity in percent, and percentToAlpha converts it to the 0..255
                // alpha that setDefaults expects.
                module.opacityValue = CommonUtil.percentToAlpha(value);
                module.highlightTool.setDefaults(module.colorValue, module.opacityValue);
            } else if (annotCurrent) {
                module.highlightHandler.changeOpacity(CommonUtil.percentToAlpha(value));
            }
        }
    }

    @Override
    public void onFloatChanged(long property, float value) {
    }

    @Override
    public void onStringChanged(long property, String value) {
    }
}
