/*
 * Wires the squiggly text-markup feature into the reader. loadModule creates the SquigglyHandler
 * and SquigglyTool pair, links both to one property listener and registers them with the document.
 * It also hooks the module's listeners into the reader, page view and document so that activity,
 * lifecycle, page-mode and tool-change events reach them. Finally it loads the saved default color
 * and opacity and pushes them into the tool. The listener classes read this module's
 * package-private fields, so those fields are usable only after loadModule has run.
 */
package com.ralderia.annot.textmarkup.squiggly;

import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.DocLoader;
import com.ralderia.read.PageChangeListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;

public class SquigglyModule implements HomeTab {
    private final int requestCode = 10015;
    protected ReadController readView;
    /**
     * squigglyTool holds the SquigglyHandler, registered as the annot handler. squiggly holds the
     * SquigglyTool, registered as the tool handler.
     */
    SquigglyHandler squigglyTool;
    SquigglyTool squiggly;
    /**
     * These are the current defaults, with opacity as a 0-255 alpha. The property and lifecycle
     * listeners update and save them.
     */
    int color;
    int opacity;
    ActivityLifecycleListener lifecycleListener = new SquigglyLifecycleListener(this);
    private DocLoader annotEventListener = new SquigglyDocLoader(this);
    private PageChangeListener sizeListener = new SquigglySizeChangeListener(this);
    private ActivityListener eventListener = new SquigglyActivityHandler(this);
    private ToolChangeListener docListener = new SquigglyDocListener(this);
    private PropertyListener propertyListener = new SquigglyPropertyListener(this);

    public SquigglyModule() {
    }

    @Override
    public String getName() {
        return "SquigglyModule";
    }

    @Override
    public boolean loadModule() {
        readView = AppInstance.getInstance().getReader();
        squigglyTool = new SquigglyHandler();
        squiggly = new SquigglyTool();
        // The handler takes the tool as its editor, and both share the same property listener, so
        // property-bar changes are handled in one place.
        squigglyTool.setEditor(squiggly);
        squigglyTool.setPropertyBar(propertyListener);
        squiggly.setPropertyChangeListener(propertyListener);
        readView.getDocument().registerAnnotHandler(squigglyTool);
        readView.getDocument().registerToolHandler(squiggly);
        // Clicking item 6 of the more popup makes the squiggly tool the current tool handler.
        readView.getMorePopup().setToolItemClickListener(6, tool -> readView.getDocument().setCurrentToolHandler(squiggly));
        readView.getPageView().registerDocLoader(annotEventListener);
        readView.addLifecycleListener(lifecycleListener);
        readView.addDocListener(sizeListener);
        readView.registerActivityListener(eventListener);
        readView.getDocument().registerDocListener(docListener);
        color = AnnotUtil.getAnnotInt("Squiggly", "Color");
        opacity = AnnotUtil.getAnnotInt("Squiggly", "Opacity");
        // A stored 0 is treated as unset. Color falls back to the first ColorBar entry and opacity
        // to 255, so a saved 0 comes back as those defaults.
        if (color == 0)
            color = ColorBar.colors[0];
        if (opacity == 0)
            opacity = 255;
        squiggly.setProperties(color, opacity);
        return true;
    }

}
