/*
 * Applies property-bar changes to whichever squiggly side is active. When the squiggly tool is the
 * current tool handler, a change updates the module's default, pushes it to the tool and saves it.
 * When the squiggly handler is the current annot handler, the change goes to the annotation being
 * edited, and it updates and saves the defaults too only if sync is enabled. If neither is
 * current, the change is dropped. Float and string changes do nothing.
 */
package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.view.propertybar.PropertyListener;

class SquigglyPropertyListener implements PropertyListener {
    final SquigglyModule module;

    SquigglyPropertyListener(SquigglyModule squigglyModule) {
        module = squigglyModule;
    }

    @Override
    public void onFloatChanged(long l, float f) {
    }

    // 1: color, 2: opacity, 128: custom color
    @Override
    public void onIntChanged(long l, int i) {
        if (l == 1L) {
            if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.squiggly) {
                module.color = i;
                module.squiggly.setProperties(module.color, module.opacity);
                // Calling onPause with null saves color and opacity at once instead of waiting for
                // the activity to pause.
                module.lifecycleListener.onPause(null);
            } else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.squigglyTool) {
                module.squigglyTool.setColor(i);
                // With sync on, editing an annotation's color also makes that color the default
                // for later squigglies.
                if (AppInstance.getInstance().getSyncManager().isSyncEnabled()) {
                    module.color = i;
                    module.squiggly.setProperties(module.color, module.opacity);
                    module.lifecycleListener.onPause(null);
                }
            }
        } else if (l == 2L) {
            if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.squiggly) {
                // The value i goes through percentToAlpha before use, both for the default and for
                // the annotation, so module.opacity always holds the converted form.
                module.opacity = CommonUtil.percentToAlpha(i);
                module.squiggly.setProperties(module.color, module.opacity);
                module.lifecycleListener.onPause(null);
            } else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.squigglyTool) {
                module.squigglyTool.setOpacity(CommonUtil.percentToAlpha(i));
                if (AppInstance.getInstance().getSyncManager().isSyncEnabled()) {
                    module.opacity = CommonUtil.percentToAlpha(i);
                    module.squiggly.setProperties(module.color, module.opacity);
                    module.lifecycleListener.onPause(null);
                }
            }
        } else if (l == 128L) {
            if (AppInstance.getInstance().getReader().getDocument().getCurrentToolHandler() == module.squiggly) {
                module.color = i;
                module.squiggly.setProperties(module.color, module.opacity);
                module.lifecycleListener.onPause(null);
                AnnotUtil.setAnnotIntPref("Squiggly", "CUSTOMCOLOR", i);
            } else if (AppInstance.getInstance().getReader().getDocument().getCurrentAnnotHandler() == module.squigglyTool) {
                module.squigglyTool.setColor(i);
                if (AppInstance.getInstance().getSyncManager().isSyncEnabled()) {
                    module.color = i;
                    module.squiggly.setProperties(module.color, module.opacity);
                    module.lifecycleListener.onPause(null);
                    AnnotUtil.setAnnotIntPref("Squiggly", "CUSTOMCOLOR", i);
                }
            }
        }
    }

    @Override
    public void onStringChanged(long l, String s) {
    }
}
